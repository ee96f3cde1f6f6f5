// Stand-in for Health Up's GildedFlaskOfImmenseHealingPlayerFinishesUsingItemProcedure: only what Teraphobia targets.
package net.mcreator.healthup.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class GildedFlaskOfImmenseHealingPlayerFinishesUsingItemProcedure {
    // A gilded flask of immense healing heals 20 health.
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity living) {
            living.m_21153_(living.m_21223_() + 20);
        }
    }
}
