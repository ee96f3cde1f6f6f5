// Stand-in for Health Up's BandagePlayerFinishesUsingItemProcedure: only what Teraphobia targets.
package net.mcreator.healthup.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class BandagePlayerFinishesUsingItemProcedure {
    // A bandage heals 4 health.
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity living) {
            living.m_21153_(living.m_21223_() + 4);
        }
    }
}
