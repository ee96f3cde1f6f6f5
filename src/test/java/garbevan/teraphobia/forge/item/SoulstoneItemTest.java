package garbevan.teraphobia.forge.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J6: the Soulstone binds a listed mount, summons and recalls it, refuses the wrong cases, and waits out a death. */
class SoulstoneItemTest {
    private ServerLevel level;
    private ServerPlayer player;
    private ItemStack stone;

    @BeforeEach
    void setUp() {
        FMLLoader.loadMods();
        level = new MinecraftServer().m_129783_();
        player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Rider"));
        level.m_7967_(player);
        stone = new ItemStack(ModItems.SOULSTONE.get());
    }

    private Horse horse() {
        Horse horse = EntityType.f_20457_.m_20615_(level);
        level.m_7967_(horse);
        return horse;
    }

    private InteractionResult rightClick(LivingEntity target) {
        return stone.m_41720_().m_6880_(stone, player, target, InteractionHand.MAIN_HAND);
    }

    private Entity use() {
        player.m_8061_(EquipmentSlot.MAINHAND, stone);
        stone.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        String active = stone.m_41784_().m_128461_("ActiveUUID");
        return active.isEmpty() ? null : ((ServerLevel) player.m_9236_()).m_8791_(UUID.fromString(active));
    }

    private TranslatableContents said() {
        return (TranslatableContents) player.messages.get(player.messages.size() - 1).m_214077_();
    }

    @Test
    void bindsSummonsAndRecallsAMount() {
        Horse horse = horse();
        horse.m_6593_(Component.m_237113_("Clover"));

        rightClick(horse);
        assertTrue(horse.m_213877_());
        assertEquals("teraphobia.soulstone.bound", said().m_237508_());
        assertEquals("Soulstone (Bound)", stone.m_41720_().m_7626_(stone).getString());
        List<Component> tooltip = new ArrayList<>();
        stone.m_41720_().m_7373_(stone, level, tooltip, null);
        assertEquals("Bound: Clover", tooltip.get(0).getString());

        player.m_6034_(10, 70, -4);
        Entity summoned = use();
        assertInstanceOf(Horse.class, summoned);
        assertEquals("(10.0, 70.0, -4.0)", summoned.m_20182_().toString());
        assertTrue(summoned.getPersistentData().m_128471_("SoulstoneBound"));
        assertEquals("Soulstone (Summoned)", stone.m_41720_().m_7626_(stone).getString());
        assertEquals("teraphobia.soulstone.returned", said().m_237508_());

        rightClick((LivingEntity) summoned);
        assertTrue(summoned.m_213877_());
        assertTrue(stone.m_41783_().m_128471_("Stored"));
        assertEquals("teraphobia.soulstone.recalled", said().m_237508_());
    }

    @Test
    void refusesEmptyUnlistedRiddenBoundAndOtherCreatures() {
        use();
        assertEquals("teraphobia.soulstone.empty", said().m_237508_());
        assertEquals(InteractionResult.PASS, rightClick((LivingEntity) EntityType.f_20501_.m_20615_(level)));

        Horse ridden = horse();
        player.m_7998_(ridden, true);
        rightClick(ridden);
        assertEquals("teraphobia.soulstone.ridden", said().m_237508_());
        assertFalse(ridden.m_213877_());

        Horse other = horse();
        rightClick(horse());
        rightClick(other);
        assertEquals("teraphobia.soulstone.already_bound", said().m_237508_());
        use();
        use();
        assertEquals("teraphobia.soulstone.already_summoned", said().m_237508_());
        rightClick(other);
        assertEquals("teraphobia.soulstone.other_creature", said().m_237508_());
        assertFalse(other.m_213877_());
    }

    @Test
    void deathStartsACooldownThatSurvivesASave() {
        rightClick(horse());
        ((LivingEntity) use()).m_6074_(); // MobHandlers' death hook starts the cooldown

        use();
        assertEquals("teraphobia.soulstone.recovering", said().m_237508_());
        assertEquals(600L, said().m_237523_()[0]);

        level.m_8895_().m_78151_();
        ServerLevel restarted = new MinecraftServer().m_129783_();
        restarted.m_8895_().files.putAll(level.m_8895_().files);
        player = new ServerPlayer(restarted.m_7654_(), restarted, new GameProfile(UUID.randomUUID(), "Rider"));
        ((ServerLevelData) restarted.m_6106_()).m_6253_(11_999);
        assertNull(use());
        assertEquals(1L, said().m_237523_()[0]);

        ((ServerLevelData) restarted.m_6106_()).m_6253_(12_000);
        assertInstanceOf(Horse.class, use());
        assertEquals("teraphobia.soulstone.returned", said().m_237508_());
    }
}
