package garbevan.teraphobia.forge.event;

import static garbevan.teraphobia.forge.event.EventJobFixtures.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

/** J51: holding the Sword of the Sea gives Strength XIII, refreshed every 20 ticks, on the server side only. */
class SwordOfTheSeaHandlerTest {

    @Test
    void holdingTheSwordGivesStrengthXiiiEvery20Ticks() {
        MinecraftServer server = Main.start();
        ServerPlayer player = EventJobFixtures.player(server.m_129783_());
        player.m_8061_(EquipmentSlot.MAINHAND, sword());

        for (int t = 0; t < 19; t++) Main.tick(server);
        assertNull(player.m_21124_(MobEffects.f_19600_));
        Main.tick(server);
        MobEffectInstance strength = player.m_21124_(MobEffects.f_19600_);
        assertEquals(12, strength.m_19564_());
        assertEquals(40, strength.m_19557_());
        for (int t = 0; t < 20; t++) Main.tick(server);
        assertEquals(40, player.m_21124_(MobEffects.f_19600_).m_19557_());

        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        for (int t = 0; t < 40; t++) Main.tick(server);
        assertFalse(player.m_21023_(MobEffects.f_19600_));
    }

    @Test
    void clientSidePlayersGetNothing() {
        MinecraftServer server = Main.start();
        Player client = new Player(server.m_129783_(), new BlockPos(0, 64, 0), 0.0F, new GameProfile(UUID.randomUUID(), "Client")) { };
        client.m_8061_(EquipmentSlot.MAINHAND, sword());
        client.f_19797_ = 20;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, client));
        assertFalse(client.m_21023_(MobEffects.f_19600_));
    }

    private static ItemStack sword() {
        return new ItemStack(item("malice_and_mischief_forge_:sword_of_the_sea"));
    }
}
