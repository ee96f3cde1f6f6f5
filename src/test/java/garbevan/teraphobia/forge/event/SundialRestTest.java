package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import ichttt.mods.firstaid.api.damagesystem.AbstractDamageablePart;
import ichttt.mods.firstaid.common.util.CommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.mcreator.koifeesmobsequipment.KoifeesMobsEquipmentMod;
import net.mcreator.koifeesmobsequipment.procedures.CursedSundialOnBlockRightClickedProcedure;
import net.mcreator.koifeesmobsequipment.procedures.PureSundialOnRightClickProcedure;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.Tags;

import org.junit.jupiter.api.Test;

/** J35: a sundial's night skip rests its user to full health once a day, unless something forbids it; the skip resets the weather. */
class SundialRestTest {
    private static final String RESTED = "You rest until dawn and wake fully healed.";
    private final MinecraftServer server = Main.start();
    private final ServerLevel level = server.m_129783_();
    private final ServerLevelData data = (ServerLevelData) level.m_6106_();

    private ServerPlayer hurtPlayer(ServerLevel in) {
        ServerPlayer player = new ServerPlayer(server, in, new GameProfile(UUID.randomUUID(), "Sleeper"));
        in.m_7967_(player);
        player.m_21153_(5.0F);
        return player;
    }

    /** Right-clicks a Cursed Sundial; returns the message the player got, or null. */
    private static String rest(ServerPlayer player) {
        int before = player.messages.size();
        CursedSundialOnBlockRightClickedProcedure.execute(player.m_9236_(), 0, 64, 0, player);
        return player.messages.size() == before ? null : player.messages.get(before).getString();
    }

    private static void runQueuedSkip() {
        List<?> queue = KoifeesMobsEquipmentMod.workQueue;
        KoifeesMobsEquipmentMod.workQueue.get(queue.size() - 1).getKey().run();
    }

    @Test
    void sundialHealsEveryPartOncePerDayAndItsSkipResetsTheWeather() {
        data.m_6247_(13_000);
        data.m_5565_(true);
        data.m_6399_(500);
        ServerPlayer player = hurtPlayer(level);
        AbstractDamageablePart head = CommonUtils.getDamageModel(player).HEAD;
        head.currentHealth = 1.0F;

        PureSundialOnRightClickProcedure.execute(level, 0, 64, 0, player);
        assertEquals(RESTED, player.messages.get(0).getString());
        assertEquals(20.0F, player.m_21223_());
        assertEquals(4.0F, head.currentHealth);

        player.m_21153_(5.0F);
        assertEquals("You have already rested today.", rest(player));
        assertEquals(5.0F, player.m_21223_());

        runQueuedSkip();
        assertEquals(24_000, level.m_46468_());
        assertFalse(data.m_6533_());
        assertEquals(0, data.m_6531_());
        assertEquals(RESTED, rest(player));

        level.m_46469_().m_46170_(GameRules.f_46150_).m_46246_(false, server);
        data.m_5565_(true);
        runQueuedSkip();
        assertEquals(48_000, level.m_46468_());
        assertTrue(data.m_6533_());
    }

    @Test
    void restIsRefusedForEachReasonAndNeverOfferedWhenDisabled() {
        ServerPlayer player = hurtPlayer(level);
        player.m_6469_(level.m_269111_().m_269425_(), 1.0F);
        data.m_6253_(level.m_46467_() + 1199);
        assertEquals("You can't rest so soon after a fight.", rest(player));

        data.m_6253_(level.m_46467_() + 1);
        LivingEntity brute = MobHandlersTest.mob(level, "minecraft:zombie");
        brute.m_21051_(Attributes.f_22276_).m_22100_(1000);
        level.m_7967_(brute);
        assertEquals("You can't rest with a powerful foe nearby.", rest(player));
        brute.m_146870_();
        LivingEntity boss = MobHandlersTest.mob(level, "meetyourfight:bellringer");
        BuiltInRegistries.f_256780_.tags.computeIfAbsent(Tags.EntityTypes.BOSSES, k -> new HashSet<>()).add(boss.m_6095_());
        level.m_7967_(boss);
        assertEquals("You can't rest with a powerful foe nearby.", rest(player));
        boss.m_6034_(0, 64, 200);
        assertEquals(RESTED, rest(player));

        ServerLevel pit = new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("macabre", "the_pit")), data);
        assertEquals("This place gives no rest.", rest(hurtPlayer(pit)));

        MaliciousMapBlockTest.config("sundial_rest.enabled", false);
        try {
            ServerPlayer idle = hurtPlayer(level);
            assertNull(rest(idle));
            assertEquals(5.0F, idle.m_21223_());
        } finally {
            MaliciousMapBlockTest.config(null, null);
        }
    }
}
