// Stand-in for MacabreFix's MacabreGrassSpread: only what Teraphobia targets.
package com.curseforge.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "macabrefix")
public class MacabreGrassSpread {
    // Turns the grass block on top of the ticking player's column into macabre grass.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Block grass = BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation("macabre", "macabre_grass")).orElse(null);
        if (grass == null || !(event.player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        BlockPos at = event.player.m_20183_();
        BlockPos top = new BlockPos(at.m_123341_(), level.m_6924_(Heightmap.Types.WORLD_SURFACE, at.m_123341_(), at.m_123343_()) - 1, at.m_123343_());
        if (level.m_8055_(top).m_60713_(Blocks.f_50440_)) {
            level.m_46597_(top, grass.m_49966_());
        }
    }
}
