package garbevan.teraphobia.forge.mixin;

import garbevan.teraphobia.forge.compat.FirstAidHealing;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Teraphobia compat — re-route HealthUp's potion/bandage finish-using procedures so they heal
 * FirstAid limbs instead of only the main HP pool.
 *
 * HealthUp's {@code *PlayerFinishesUsingItemProcedure.execute()} sets the entity's health with
 * {@code LivingEntity.setHealth(float)}. We swap that call for {@link FirstAidHealing#setHealth}.
 */
@Mixin(targets = {
        "net/mcreator/healthup/procedures/BandagePlayerFinishesUsingItemProcedure",
        "net/mcreator/healthup/procedures/EnchantedBandagePlayerFinishesUsingItemProcedure",
        "net/mcreator/healthup/procedures/FlaskOfHealthPlayerFinishesUsingItemProcedure",
        "net/mcreator/healthup/procedures/FlaskOfImmenseHealingPlayerFinishesUsingItemProcedure",
        "net/mcreator/healthup/procedures/GildedFlaskOfHealthPlayerFinishesUsingItemProcedure",
        "net/mcreator/healthup/procedures/GildedFlaskOfImmenseHealingPlayerFinishesUsingItemProcedure"
}, remap = false)
public abstract class HealthUpLimbHealingMixin {

    @Redirect(
            method = "execute(Lnet/minecraft/world/entity/Entity;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;m_21153_(F)V",
                    remap = true)
    )
    private static void teraphobia$healLimbs(LivingEntity entity, float health) {
        FirstAidHealing.setHealth(entity, health);
    }
}
