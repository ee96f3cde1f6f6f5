/*
 * Adds two extra bonus types, gem_power and self_proc, to the armor set bonus config class. For
 * these types it takes over validation and application, using the support class to resolve a
 * configured name into a gem power or self effect. Any other type returns early from both
 * injections, so the original methods handle it.
 */
package garbevan.teraphobia.forge.mixin;

import garbevan.teraphobia.forge.Teraphobia;
import garbevan.teraphobia.forge.compat.GemPowerBonusSupport;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.sweenus.simplyswords.power.GemPower;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import uk.co.dotcode.asb.config.Bonus;

@Mixin(Bonus.class)
public abstract class ArmorSetBonusGemPowerMixin {
    /**
     * Shadowed so the injections read the bonus's own config values directly.
     */
    @Shadow public String type;
    @Shadow public String name;
    @Shadow public String interactionType;
    @Shadow public float percentageChance;
    @Shadow public Integer interactionDuration;
    @Shadow public float value;

    private static final String GEM_POWER_TYPE = "gem_power";
    private static final String SELF_PROC_TYPE = "self_proc";

    /**
     * Validation decides the result for the two new types; it returns without touching cir for
     * others so the original isValid runs.
     */
    @Inject(method = "isValid(Ljava/lang/String;)Z", at = @At("HEAD"), cancellable = true)
    private void teraphobia$validateGemPower(String armorSetName, CallbackInfoReturnable<Boolean> cir) {
        boolean isGemPower = GEM_POWER_TYPE.equalsIgnoreCase(type);
        boolean isSelfProc = SELF_PROC_TYPE.equalsIgnoreCase(type);
        if (!isGemPower && !isSelfProc) return;

        // A null or unlisted interaction type fails validation; the comparison ignores case, so
        // "Self" passes.
        boolean checkInteractionType = interactionType != null &&
                (interactionType.equalsIgnoreCase("self") || interactionType.equalsIgnoreCase("attack") ||
                        interactionType.equalsIgnoreCase("interact") || interactionType.equalsIgnoreCase("immunity") ||
                        interactionType.equalsIgnoreCase("aoe"));
        // The same name field is looked up in a different table depending on the type.
        boolean nameValid = isGemPower ? GemPowerBonusSupport.resolvePower(name) != null
                : GemPowerBonusSupport.resolveEffect(name) != null;

        if (checkInteractionType && nameValid) {
            cir.setReturnValue(true);
        } else {
            // Invalid entries are logged with the set name and rejected rather than left to the
            // original check.
            Teraphobia.LOGGER.warn(
                    "Armor set '{}' has an invalid {} bonus (name='{}', interactionType='{}')",
                    armorSetName, type, name, interactionType);
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "applyBonus(Lnet/minecraft/world/entity/LivingEntity;Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private void teraphobia$applyGemPower(LivingEntity entity, String interactionTypeExternal, CallbackInfo ci) {
        boolean isGemPower = GEM_POWER_TYPE.equalsIgnoreCase(type);
        boolean isSelfProc = SELF_PROC_TYPE.equalsIgnoreCase(type);
        if (!isGemPower && !isSelfProc) return;

        // Cancelled before any other check, so the original applyBonus never runs for these types,
        // even when nothing is applied below.
        ci.cancel();
        // Stops here when the level's f_46443_ flag is true.
        if (entity.m_9236_().f_46443_) return;

        // A bonus fires only for the trigger it was configured with.
        if (!interactionType.equalsIgnoreCase(interactionTypeExternal)) {
            return;
        }

        // Only a chance strictly between 0 and 100 is rolled; 0, 100 or anything outside that
        // range always passes. With 25, nextFloat gives a value in [0,1) that must be below 0.25,
        // so about one call in four continues.
        if (percentageChance > 0.0f && percentageChance < 100.0f) {
            float roll = ThreadLocalRandom.current().nextFloat();
            if (roll >= percentageChance / 100.0f) {
                return;
            }
        }

        // After the roll, only the self trigger goes on to apply anything.
        if (!interactionTypeExternal.equalsIgnoreCase("self")) {
            return;
        }

        if (isGemPower) {
            GemPower power = GemPowerBonusSupport.resolvePower(name);
            if (power == null) return;
            // The gem power is ticked with the stack m_6844_ returns for the chest slot, slot
            // index 0 and the selected flag true.
            ItemStack stack = entity.m_6844_(EquipmentSlot.CHEST);
            power.inventoryTick(stack, entity.m_9236_(), entity, 0, true);
        } else {
            // A missing duration falls back to 100.
            int duration = interactionDuration != null ? interactionDuration : 100;
            GemPowerBonusSupport.applySelfProc(entity, name, value, duration);
        }
    }
}
