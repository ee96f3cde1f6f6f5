// Stand-in for Forge's BlockEvent: only what Teraphobia uses.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level;

    /**
     * pos, state and BreakEvent's player are dropped; Forge keeps each behind a getter.
     */
    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    @Cancelable
    public static class BreakEvent extends BlockEvent {
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
        }
    }
}
