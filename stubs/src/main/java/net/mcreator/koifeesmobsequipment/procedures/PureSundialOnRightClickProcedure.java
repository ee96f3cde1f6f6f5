// Stand-in for Koifee's Mobs Equipment's PureSundialOnRightClickProcedure: only what Teraphobia targets.
package net.mcreator.koifeesmobsequipment.procedures;

import net.mcreator.koifeesmobsequipment.KoifeesMobsEquipmentMod;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class PureSundialOnRightClickProcedure {
    // The night is skipped a second later.
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        KoifeesMobsEquipmentMod.queueServerWork(20, () -> SundialSkipProcedure.execute(world));
    }
}
