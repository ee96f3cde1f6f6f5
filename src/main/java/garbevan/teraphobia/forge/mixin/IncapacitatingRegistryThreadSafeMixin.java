package garbevan.teraphobia.forge.mixin;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.sweenus.simplyswords.api.IncapacitatingStatusEffectRegistry;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces SimplySwords' {@code IncapacitatingStatusEffectRegistry.isIncapacitated} with a version
 * that tolerates the entity's effect list being modified while it is iterated.
 *
 * <p>The active effects are checked against the registered incapacitating effect ids. If the
 * iteration throws a {@link RuntimeException}, it is retried up to three times; when every
 * attempt fails the entity is reported as not incapacitated.</p>
 */
@Mixin(value = IncapacitatingStatusEffectRegistry.class, remap = false)
public abstract class IncapacitatingRegistryThreadSafeMixin {

    @Shadow
    @Final
    private static Set<ResourceLocation> EFFECTS;

    @Inject(method = "isIncapacitated", at = @At("HEAD"), cancellable = true)
    private static void teraphobia$isIncapacitatedSafely(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity == null || EFFECTS.isEmpty()) {
            cir.setReturnValue(false);
            return;
        }

        for (int i = 0; i < 3; i++) {
            try {
                for (MobEffectInstance instance : entity.m_21220_()) {
                    ResourceLocation effectId = BuiltInRegistries.f_256974_.m_7981_(instance.m_19544_());
                    if (effectId != null && EFFECTS.contains(effectId)) {
                        cir.setReturnValue(true);
                        return;
                    }
                }
                cir.setReturnValue(false);
                return;
            } catch (RuntimeException ignored) {
                // The effect list changed during iteration; try again.
            }
        }

        cir.setReturnValue(false);
    }
}
