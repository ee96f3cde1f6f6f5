package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.util.Util;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J32: the first login gives the quest book once; the strampler heart adds a ring slot; two items can't be used. */
class PlayerHandlersTest {
    private final MinecraftServer server = Main.start();
    private final ServerLevel level = server.m_129783_();

    private static ItemStack stack(String id, int count) {
        if (Util.item(id) == null) ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item(new Item.Properties()));
        return Util.stack(id, count);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        level.m_7967_(player);
        return player;
    }

    private static int books(ServerPlayer player) {
        return player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_() && Util.itemId(s).equals("ftbquests:book"))
                .mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void firstLoginGivesTheQuestBookOnceEvenAfterReload() {
        stack("ftbquests:book", 1);
        ServerPlayer player = player("Newcomer");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1, books(player));

        ServerPlayer reloaded = player("Newcomer");
        reloaded.m_20258_(player.m_20240_(new CompoundTag()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(reloaded));
        assertEquals(0, books(reloaded));
    }

    private boolean rightClick(ServerPlayer player, ItemStack held) {
        player.m_8061_(EquipmentSlot.MAINHAND, held);
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
    }

    @Test
    void stramplerHeartAddsARingSlotAndIsUsedUpUnlessCreative() {
        ServerPlayer player = player("Ringbearer");
        ItemStack hearts = stack("nethers_exorcism_reborn:strampler_heart", 2);
        assertTrue(rightClick(player, hearts));
        assertEquals(1, hearts.m_41613_());
        assertEquals(List.of("curios add ring Ringbearer 1"), server.m_129892_().executed);
        assertEquals("teraphobia.ring_slot", ((TranslatableContents) player.messages.get(0).m_214077_()).m_237508_());
        assertEquals("minecraft:entity.player.levelup", level.sounds.get(0).m_11660_().toString());

        player.m_150110_().f_35937_ = true;
        assertTrue(rightClick(player, hearts));
        assertEquals(1, hearts.m_41613_());
        assertEquals(2, server.m_129892_().executed.size());
    }

    @Test
    void perturbationAndWhaleBloodCannotBeUsed() {
        ServerPlayer player = player("Tinkerer");
        assertTrue(rightClick(player, stack("macabre:perturbation", 1)));
        assertTrue(rightClick(player, stack("threateningly_mobs:whale_blood", 1)));
        assertFalse(rightClick(player, stack("ftbquests:book", 1)));
        assertTrue(server.m_129892_().executed.isEmpty());
    }
}
