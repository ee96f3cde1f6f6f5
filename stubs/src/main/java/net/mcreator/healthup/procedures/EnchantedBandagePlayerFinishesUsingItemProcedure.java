// Stand-in for Health Up's EnchantedBandagePlayerFinishesUsingItemProcedure: only what Teraphobia targets.
package net.mcreator.healthup.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class EnchantedBandagePlayerFinishesUsingItemProcedure {
    // An enchanted bandage heals 8 health.
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity living) {
            living.m_21153_(living.m_21223_() + 8);
        }
    }
}
