package garbevan.teraphobia.forge.event;

import static garbevan.teraphobia.forge.event.EventJobFixtures.item;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** J43: Crimson Overlord pieces a player wears or holds become unbreakable on the player's tick; other gear does not. */
class CrimsonOverlordHandlerTest {

    @Test
    void wornAndHeldPiecesBecomeUnbreakable() {
        MinecraftServer server = Main.start();
        ServerPlayer player = EventJobFixtures.player(server.m_129783_());
        ItemStack helmet = new ItemStack(item("koifees_mobs_equipment:crimson_overlord_helmet"));
        ItemStack chestplate = new ItemStack(item("koifees_mobs_equipment:crimson_overlord_chestplate"));
        ItemStack other = new ItemStack(item("koifees_mobs_equipment:honored_spartan_helmet"));
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        player.m_8061_(EquipmentSlot.MAINHAND, chestplate);
        player.m_8061_(EquipmentSlot.OFFHAND, other);
        assertTrue(helmet.m_41763_());

        Main.tick(server);

        assertFalse(helmet.m_41763_());
        assertFalse(chestplate.m_41763_());
        assertTrue(other.m_41763_());
    }
}
