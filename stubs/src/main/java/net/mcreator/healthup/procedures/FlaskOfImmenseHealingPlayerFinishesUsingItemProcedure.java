// Stand-in for Health Up's FlaskOfImmenseHealingPlayerFinishesUsingItemProcedure: only what Teraphobia targets.
package net.mcreator.healthup.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class FlaskOfImmenseHealingPlayerFinishesUsingItemProcedure {
    // A flask of immense healing heals 12 health.
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity living) {
            living.m_21153_(living.m_21223_() + 12);
        }
    }
}
