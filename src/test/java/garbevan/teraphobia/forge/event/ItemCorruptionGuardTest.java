package garbevan.teraphobia.forge.event;

import static garbevan.teraphobia.forge.event.EventJobFixtures.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** J45: stacks whose NBT can't be copied are cleared from inventory, armor and offhand on login and every 6000 ticks. */
class ItemCorruptionGuardTest {

    @Test
    void corruptedStacksAreClearedOnLoginAndEvery6000Ticks() {
        MinecraftServer server = Main.start();
        ServerPlayer player = EventJobFixtures.player(server.m_129783_());
        Inventory inv = player.m_150109_();
        ItemStack sound = new ItemStack(item("koifees_mobs_equipment:trump_card"));
        sound.m_41784_().m_128405_("Uses", 3);
        inv.f_35974_.set(0, sound);
        inv.f_35974_.set(5, corrupted());
        inv.f_35975_.set(2, corrupted());
        inv.f_35976_.set(0, corrupted());

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        assertSame(sound, inv.f_35974_.get(0));
        assertTrue(inv.f_35974_.get(5).m_41619_() && inv.f_35975_.get(2).m_41619_() && inv.f_35976_.get(0).m_41619_());
        assertEquals(1, inv.m_36072_());

        ((ServerLevelData) server.m_129783_().m_6106_()).m_6253_(5998);
        inv.f_35974_.set(7, corrupted());
        Main.tick(server);
        assertFalse(inv.f_35974_.get(7).m_41619_());
        Main.tick(server);
        assertTrue(inv.f_35974_.get(7).m_41619_());
    }

    private static ItemStack corrupted() {
        ItemStack stack = new ItemStack(item("koifees_mobs_equipment:trump_card"));
        stack.m_41784_().m_128365_("Broken", null);
        return stack;
    }
}
