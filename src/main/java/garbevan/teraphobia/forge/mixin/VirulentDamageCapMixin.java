package garbevan.teraphobia.forge.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces SRP Spartans' Virulent damage handling
 * ({@code VirulentEvent#onLivingHurt}) with a flat 1.5x multiplier: if the
 * damaged entity carries {@code srp_spartans:virulent}, the amount is scaled
 * by 1.5 and the original handler is skipped.
 */
@Mixin(targets = "dot/lighteater/srp_spartans/event/VirulentEvent")
public class VirulentDamageCapMixin {
    private static final float MAX_MULTIPLIER = 1.5f;

    @Inject(method = "onLivingHurt", at = @At("HEAD"), cancellable = true)
    private static void teraphobia$capVirulentDamage(LivingHurtEvent event, CallbackInfo ci) {
        LivingEntity target = event.getEntity();
        if (target == null) {
            return;
        }

        MobEffect virulent = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("srp_spartans", "virulent"));
        if (virulent == null) {
            return;
        }

        MobEffectInstance effect = target.m_21124_(virulent);
        if (effect == null) {
            return;
        }

        event.setAmount(event.getAmount() * MAX_MULTIPLIER);
        ci.cancel();
    }
}
