package garbevan.teraphobia.forge.mixin;

import garbevan.teraphobia.forge.event.KindleFireSpawns;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fires {@link KindleFireSpawns} whenever fire changes a block it tried to catch.
 *
 * <p>Uses a HEAD/TAIL pair on {@code tryCatchFire}: the block state is remembered at the
 * head and compared with the state at the tail. A non-air, non-fire block whose state
 * changed during the call is treated as burned.</p>
 */
@Mixin(FireBlock.class)
public abstract class FireKindleSpawnMixin {

    private static final ThreadLocal<BlockState> teraphobia$before = new ThreadLocal<>();

    @Inject(method = "tryCatchFire", at = @At("HEAD"), remap = false)
    private void teraphobia$rememberBlock(Level level, BlockPos pos, int chance, RandomSource random, int age, Direction face, CallbackInfo ci) {
        teraphobia$before.set(level.m_8055_(pos));
    }

    @Inject(method = "tryCatchFire", at = @At("TAIL"), remap = false)
    private void teraphobia$maybeSpawnKindle(Level level, BlockPos pos, int chance, RandomSource random, int age, Direction face, CallbackInfo ci) {
        BlockState before = teraphobia$before.get();
        teraphobia$before.remove();
        if (before == null || before.m_60795_() || before.m_60734_() instanceof FireBlock) {
            return;
        }

        BlockState after = level.m_8055_(pos);
        if (after == before) {
            return;
        }

        KindleFireSpawns.onBlockBurned(level, pos);
    }
}
