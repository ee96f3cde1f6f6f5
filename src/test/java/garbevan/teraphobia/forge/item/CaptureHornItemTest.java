package garbevan.teraphobia.forge.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J10: the registered Capture Horn captures an owned tamed animal, releases it where the player looks, and clears. */
class CaptureHornItemTest {
    private ServerLevel level;
    private ServerPlayer player;
    private ItemStack horn;

    @BeforeEach
    void setUp() {
        FMLLoader.loadMods();
        level = new MinecraftServer().m_129783_();
        player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Herder"));
        level.m_7967_(player);
        horn = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("teraphobia", "capture_horn")));
        player.m_8061_(EquipmentSlot.MAINHAND, horn);
    }

    private Horse captured(UUID owner) {
        Horse horse = EntityType.f_20457_.m_20615_(level);
        horse.m_30651_(true);
        horse.m_30586_(owner);
        horse.m_6593_(Component.m_237113_("Clover"));
        level.m_7967_(horse);
        horn.m_41720_().m_6880_(horn, player, horse, InteractionHand.MAIN_HAND);
        return horse;
    }

    private TranslatableContents shown() {
        return (TranslatableContents) player.actionBar.get(player.actionBar.size() - 1).m_214077_();
    }

    @Test
    void capturesAnOwnedAnimalAndReleasesItWhereThePlayerLooks() {
        Horse horse = captured(player.m_20148_());
        assertTrue(horse.m_213877_());
        assertEquals("teraphobia.capture_horn.captured", shown().m_237508_());

        level.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50080_.m_49966_());
        player.m_7678_(0.5, 65, 0.5, 0, 90); // looking down at the obsidian 2 blocks below the eyes
        horn.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        Entity released = level.m_8791_(horse.m_20148_());
        assertEquals("(0.5, 64.0, 0.5)", released.m_20182_().toString());
        assertTrue(horn.m_41783_().m_128456_());
        assertEquals("teraphobia.capture_horn.released", shown().m_237508_());
        assertEquals("Clover", shown().m_237523_()[0]);

        captured(player.m_20148_());
        player.m_7678_(3.5, 80, 3.5, 0, -90); // nothing within 5 blocks: at the player's feet
        horn.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(1, level.m_6443_(Horse.class, player.m_20191_(), h -> true).size());
    }

    @Test
    void refusesSomeoneElsesAnimalAndSneakSwingClearsAFullHorn() {
        Horse horse = captured(UUID.randomUUID());
        assertFalse(horse.m_213877_());
        assertEquals("teraphobia.capture_horn.not_yours", shown().m_237508_());
        assertNull(horn.m_41783_());

        captured(player.m_20148_());
        player.m_6674_(InteractionHand.MAIN_HAND);
        assertTrue(horn.m_41783_().m_128441_("StoredEntity"));
        player.m_20260_(true);
        player.m_6674_(InteractionHand.MAIN_HAND);
        assertTrue(horn.m_41783_().m_128456_());
        assertEquals("teraphobia.capture_horn.cleared", shown().m_237508_());
    }
}
