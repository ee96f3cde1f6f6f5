/*
 * Adds gem-power and self-proc armor-set bonuses to attacks by running at the head of the bonus
 * check, before the original method, which still runs because nothing is cancelled. The full-set
 * bonuses apply when the whole set matches, and the partial-set bonuses apply when the worn count
 * reaches the required amount. Both lists can fire on the same attack. Each qualifying bonus is
 * routed by type and name: self_proc goes to GemPowerBonusSupport, wildfire puts a damage-scaled
 * effect on the target, runic_slash runs its swing handler, and other resolvable powers run
 * postHit.
 */
package garbevan.teraphobia.forge.mixin;

import garbevan.teraphobia.forge.compat.GemPowerBonusSupport;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.sweenus.simplyswords.power.GemPower;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uk.co.dotcode.asb.ModUtils;
import uk.co.dotcode.asb.config.ArmorSet;
import uk.co.dotcode.asb.config.Bonus;

@Mixin(ModUtils.class)
public abstract class ArmorSetBonusGemPowerAttackMixin {

    /**
     * Compared against the bonus name after it is lowercased with Locale.ROOT, so configs may use
     * any case.
     */
    private static final Set<String> ON_SWING_POWERS = Set.of("runic_slash");
    private static final String WILDFIRE_POWER = "wildfire";

    /**
     * Wildfire duration is this base times attack damage divided by 8, clamped to 0.25 to 3, so it
     * ranges from 45 to 540 ticks.
     */
    private static final int WILDFIRE_BASE_DURATION_TICKS = 180;
    private static final int WILDFIRE_AMPLIFIER = 3;
    private static final double WILDFIRE_DAMAGE_NORMALIZER = 8.0;
    private static final double WILDFIRE_MIN_MULTIPLIER = 0.25;
    private static final double WILDFIRE_MAX_MULTIPLIER = 3.0;
    private static final float WILDFIRE_PROC_CHANCE = 0.10f;

    @Inject(method = "actuallyCheckAndApplyBonuses(Luk/co/dotcode/asb/config/ArmorSet;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/LivingEntity;Ljava/lang/String;)V",
            at = @At("HEAD"))
    private static void teraphobia$applyAttackGemPowers(ArmorSet armorSet, LivingEntity entity, LivingEntity target, String interactionType, CallbackInfo ci) {
        // Only the attack interaction, in any case, is handled; every other interaction type is
        // left to the original method.
        if (!"attack".equalsIgnoreCase(interactionType)) return;
        if (armorSet == null || entity == null || target == null) return;
        if (entity.m_9236_().f_46443_) return;

        ItemStack stack = entity.m_21205_();
        if (armorSet.armorSetMatch(entity)) applyAttackBonuses(armorSet.fullSetBonuses, entity, target, stack);

        // A null amount means the set has no partial tier, and the null check keeps the comparison
        // from unboxing null.
        Integer requiredAmount = armorSet.partialBonusRequiredAmount;
        if (requiredAmount != null && armorSet.armorSetCount(entity) >= requiredAmount) {
            applyAttackBonuses(armorSet.partialSetBonuses, entity, target, stack);
        }
    }

    private static void applyAttackBonuses(Bonus[] bonuses, LivingEntity entity, LivingEntity target, ItemStack stack) {
        if (bonuses == null) return;
        for (Bonus bonus : bonuses) {
            boolean isGemPower = "gem_power".equalsIgnoreCase(bonus.type);
            boolean isSelfProc = "self_proc".equalsIgnoreCase(bonus.type);
            if ((isGemPower || isSelfProc) && "attack".equalsIgnoreCase(bonus.interactionType) && bonus.conditionsMet(entity)) {
                // The chance is a percent; values at or below 0 and at or above 100 skip the roll,
                // so the bonus always fires. At 25, it fires when the roll is below 0.25.
                if (bonus.percentageChance > 0.0f && bonus.percentageChance < 100.0f) {
                    float roll = ThreadLocalRandom.current().nextFloat();
                    if (roll >= bonus.percentageChance / 100.0f) {
                        continue;
                    }
                }

                if (isSelfProc) {
                    // A missing duration falls back to 100 ticks.
                    int duration = bonus.interactionDuration != null ? bonus.interactionDuration : 100;
                    GemPowerBonusSupport.applySelfProc(entity, bonus.name, bonus.value, duration);
                } else {
                    String name = bonus.name.toLowerCase(Locale.ROOT);
                    if (WILDFIRE_POWER.equals(name)) {
                        // This second roll is independent of the bonus chance, so a bonus at 50
                        // percent fires wildfire on about 5 percent of attacks.
                        float roll = ThreadLocalRandom.current().nextFloat();
                        if (roll >= WILDFIRE_PROC_CHANCE) {
                            continue;
                        }

                        double attackDamage = entity.m_21133_(Attributes.f_22281_);
                        double rawMultiplier = attackDamage / WILDFIRE_DAMAGE_NORMALIZER;
                        // For 12 attack damage the raw multiplier is 1.5, giving 270 ticks; for 1
                        // damage, 0.125 is raised to 0.25, giving 45 ticks.
                        double multiplier = Math.max(WILDFIRE_MIN_MULTIPLIER, Math.min(WILDFIRE_MAX_MULTIPLIER, rawMultiplier));
                        int duration = (int) Math.round(WILDFIRE_BASE_DURATION_TICKS * multiplier);

                        GemPowerBonusSupport.applyEffectToTarget(target, WILDFIRE_POWER, duration, WILDFIRE_AMPLIFIER);
                        continue;
                    }

                    // Names that do not resolve to a power are skipped silently.
                    GemPower power = GemPowerBonusSupport.resolvePower(bonus.name);
                    if (power == null) {
                        continue;
                    }

                    if (ON_SWING_POWERS.contains(name)) {
                        // onSwing takes a ServerLevel, so on any other level type nothing happens.
                        if (entity.m_9236_() instanceof ServerLevel level) {
                            power.onSwing(stack, level, entity, InteractionHand.MAIN_HAND);
                        }
                    } else {
                        power.postHit(stack, target, entity);
                    }
                }
            }
        }
    }
}
