package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.curseforge.macabrefix.MacabreGrassSpread;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J64: through the agent, MacabreFix's grass spread reads heights of loaded chunks only. */
class MacabreGrassSpreadMixinTest {

    @Test
    void grassSpreadsInLoadedChunksAndUnloadedOnesReadAsMinimumHeight() {
        Block grass = new Block(BlockBehaviour.Properties.m_284310_());
        ForgeRegistries.BLOCKS.register(new ResourceLocation("macabre", "macabre_grass"), grass);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Walker"));
        BlockPos ground = player.m_20183_().m_7495_();
        TickEvent.PlayerTickEvent tick = new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player);

        level.m_46597_(ground, Blocks.f_50080_.m_49966_());
        level.loadedChunks.clear();
        MacabreGrassSpread.onPlayerTick(tick);
        assertSame(Blocks.f_50080_, level.m_8055_(ground).m_60734_());

        level.m_46597_(ground, Blocks.f_50080_.m_49966_());
        MacabreGrassSpread.onPlayerTick(tick);
        assertSame(grass, level.m_8055_(ground).m_60734_());
    }
}
