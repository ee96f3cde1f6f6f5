/*
 * Replaces six int literals in execute, picked by value and ordinal, with smaller ones. Each new
 * value is 0.4 times the old one.
 */
package garbevan.teraphobia.forge.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Lowers the attack cooldown thresholds in KoifeesMobs'
 * {@code VinctusOnEntityTickUpdateProcedure.execute}.
 */
@Mixin(targets = "net/mcreator/koifeesmobs/procedures/VinctusOnEntityTickUpdateProcedure")
public abstract class VinctusAttackCooldownMixin {
    /**
     * The first 275 in execute becomes 110 (275 × 0.4).
     */
    @ModifyConstant(method = "execute", constant = @Constant(intValue = 275, ordinal = 0))
    private static int teraphobia$cooldownA(int original) {
        return 110;
    }

    /**
     * The first 250 becomes 100.
     */
    @ModifyConstant(method = "execute", constant = @Constant(intValue = 250, ordinal = 0))
    private static int teraphobia$cooldownB(int original) {
        return 100;
    }

    /**
     * The second 250 becomes 100. Ordinals count each value separately, so 250 and 275 each have
     * an ordinal 0 and 1.
     */
    @ModifyConstant(method = "execute", constant = @Constant(intValue = 250, ordinal = 1))
    private static int teraphobia$cooldownC(int original) {
        return 100;
    }

    /**
     * The second 275 becomes 110.
     */
    @ModifyConstant(method = "execute", constant = @Constant(intValue = 275, ordinal = 1))
    private static int teraphobia$cooldownD(int original) {
        return 110;
    }

    /**
     * The first 300 becomes 120.
     */
    @ModifyConstant(method = "execute", constant = @Constant(intValue = 300, ordinal = 0))
    private static int teraphobia$cooldownE(int original) {
        return 120;
    }

    /**
     * The first 400 becomes 160 (400 × 0.4).
     */
    @ModifyConstant(method = "execute", constant = @Constant(intValue = 400, ordinal = 0))
    private static int teraphobia$cooldownF(int original) {
        return 160;
    }
}
