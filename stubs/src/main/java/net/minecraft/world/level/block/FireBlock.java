// Stand-in for Minecraft's FireBlock: only what Teraphobia uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends BaseFireBlock {
    public FireBlock(Properties properties) {
        super(properties);
    }

    // Forge's name; the block at pos catches fire unless it is air or fire already.
    private void tryCatchFire(Level level, BlockPos pos, int chance, RandomSource random, int age, Direction face) {
        BlockState state = level.m_8055_(pos);
        if (!state.m_60795_() && !(state.m_60734_() instanceof BaseFireBlock)) {
            level.m_7731_(pos, m_49966_(), 3);
        }
    }
}
