package garbevan.teraphobia.forge.mixin;

import net.mcreator.koifeesmobsequipment.procedures.SundialSkipProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Resets the weather cycle the way a bed does once the
 * {@link SundialSkipProcedure} has run, if the level's game rule allows it.
 */
@Mixin(SundialSkipProcedure.class)
public abstract class SundialWeatherResetMixin {
    @Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;)V", at = @At("TAIL"))
    private static void teraphobia$resetWeatherLikeABed(LevelAccessor world, CallbackInfo ci) {
        if (world instanceof ServerLevel serverLevel) {
            GameRules rules = serverLevel.m_46469_();
            if (rules.m_46207_(GameRules.f_46150_)) {
                ((ServerLevelWeatherAccessor) serverLevel).teraphobia$resetWeatherCycle();
            }
        }
    }
}
