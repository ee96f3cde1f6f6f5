/*
 * Covers three Mythic Mounts behaviours: posting common setup on the mod bus replaces the static
 * Settings instance, an untamed mount refuses to carry the player and names its taming items on
 * the action bar, and quick-move from the player's inventory lands in the mount's container. The
 * mount is built with three items, which the refusal message lists by translation key.
 */
package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.yahoo.chirpycricket.mythicmounts.config.Settings;
import com.yahoo.chirpycricket.mythicmounts.entity.MountEntity;
import com.yahoo.chirpycricket.mythicmounts.screen.MountScreenHandler;

import garbevan.teraphobia.forge.TestWorld;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

/** Mythic Mounts' settings are re-read at common setup, mounts are tamed only with their items, quick-move sees the menu's slots. */
class MythicMountsTest {
    private final ServerPlayer player = TestWorld.player(Main.start(), 0, 64, 0);
    private final MountEntity mount = new MountEntity(EntityType.f_20457_, player.m_9236_(), Items.f_42398_, Items.f_42589_, Items.f_42615_);

    @Test
    void commonSetupClearsAndReReadsTheSettings() {
        // A known instance is planted first so the assertions can tell that setup replaced it
        // rather than kept it.
        Settings stale = new Settings();
        Settings.settings = stale;

        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());

        assertNotSame(stale, Settings.settings);
        assertNotNull(Settings.settings);
    }

    @Test
    void anUntamedMountRefusesVanillaTamingAndNamesItsItems() {
        // The interaction reports success yet leaves the player riding nothing; the action bar
        // carries the explanation instead.
        assertSame(InteractionResult.SUCCESS, mount.m_6071_(player, InteractionHand.MAIN_HAND));
        assertNull(player.m_20202_());
        assertEquals("This mount can only be tamed with item.minecraft.stick, item.minecraft.potion or item.minecraft.written_book",
                player.actionBar.get(0).getString());

        // After this call on the mount, the same interaction puts the player on it.
        mount.m_30651_(true);
        mount.m_6071_(player, InteractionHand.MAIN_HAND);
        assertSame(mount, player.m_20202_());
    }

    @Test
    void quickMoveTakesTheMountsSlotsFromTheMenu() {
        // A five-slot container for the mount, followed in the menu by the player's inventory
        // slots.
        SimpleContainer mountInventory = new SimpleContainer(5);
        MountScreenHandler menu = new MountScreenHandler(1, player.m_150109_(), mountInventory, mount);
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42398_, 3));

        // Quick-moving menu index 5 must carry the whole stack of three into the mount's first
        // slot.
        menu.m_7648_(player, 5);

        assertEquals(3, mountInventory.m_8020_(0).m_41613_());
    }
}
