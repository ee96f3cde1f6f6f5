// Stand-in for Koifee's Mobs Equipment's SundialSkipProcedure: only what Teraphobia targets.
package net.mcreator.koifeesmobsequipment.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

public class SundialSkipProcedure {
    // Skips to the next morning.
    public static void execute(LevelAccessor world) {
        if (world instanceof ServerLevel level) {
            long time = level.m_46468_();
            level.m_8615_(time + 24000L - time % 24000L);
        }
    }
}
