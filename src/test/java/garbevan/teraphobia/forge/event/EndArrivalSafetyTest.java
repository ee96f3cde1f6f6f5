package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** J39: arriving in the End puts glass under the player and forgets the fall; other arrivals are left alone. */
class EndArrivalSafetyTest {

    @Test
    void arrivingInTheEndGetsAFloorAndNoFallDamage() {
        MinecraftServer server = Main.start();
        ServerLevel end = server.m_129880_(Level.f_46430_);
        ServerPlayer player = new ServerPlayer(server, end, new GameProfile(UUID.randomUUID(), "Voyager"));
        player.m_6034_(100.5, 49.0, 0.5);
        player.f_19789_ = 40.0F;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, Level.f_46428_, Level.f_46430_));
        assertEquals(Blocks.f_50058_, end.m_8055_(new BlockPos(100, 48, 0)).m_60734_());
        assertEquals(0.0F, player.f_19789_);

        ServerLevel nether = server.m_129880_(Level.f_46429_);
        ServerPlayer traveller = new ServerPlayer(server, nether, new GameProfile(UUID.randomUUID(), "Traveller"));
        traveller.f_19789_ = 40.0F;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(traveller, Level.f_46428_, Level.f_46429_));
        assertTrue(nether.m_8055_(traveller.m_20183_().m_7495_()).m_60795_());
        assertEquals(40.0F, traveller.f_19789_);
    }
}
