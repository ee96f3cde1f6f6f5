/*
 * Places a fixed block under a server-side player who has just changed dimension, only for one
 * fixed destination. Other destinations and non-server players are ignored.
 */
package garbevan.teraphobia.forge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * When a player arrives in the End, places a block directly below them and
 * resets their fall distance.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class EndArrivalSafetyHandler {
    private EndArrivalSafetyHandler() {
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Any other destination returns before the world is touched.
        if (event.getTo() != Level.f_46430_) {
            return;
        }
        // The pattern check binds both player and level, so the block is only set on the server.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        BlockPos below = player.m_20183_().m_7495_();
        // This overwrites whatever is already at that position.
        level.m_46597_(below, Blocks.f_50058_.m_49966_());
        player.f_19789_ = 0f;
    }
}
