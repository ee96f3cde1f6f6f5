// Stand-in for Armor Set Bonuses' ModUtils: only what Teraphobia uses.
package uk.co.dotcode.asb;

import net.minecraft.world.entity.LivingEntity;
import uk.co.dotcode.asb.config.ArmorSet;
import uk.co.dotcode.asb.config.Bonus;

public class ModUtils {
    // Applies the full-set bonuses when the whole set is worn and the partial ones from the required piece count.
    public static void actuallyCheckAndApplyBonuses(ArmorSet armorSet, LivingEntity entity, LivingEntity target, String interactionType) {
        if (armorSet.armorSetMatch(entity)) {
            applyAll(armorSet.fullSetBonuses, entity, interactionType);
        }
        if (armorSet.partialBonusRequiredAmount != null && armorSet.armorSetCount(entity) >= armorSet.partialBonusRequiredAmount) {
            applyAll(armorSet.partialSetBonuses, entity, interactionType);
        }
    }

    private static void applyAll(Bonus[] bonuses, LivingEntity entity, String interactionType) {
        if (bonuses != null) {
            for (Bonus bonus : bonuses) {
                bonus.applyBonus(entity, interactionType);
            }
        }
    }
}
