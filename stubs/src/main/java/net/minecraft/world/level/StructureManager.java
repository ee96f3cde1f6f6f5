// Stand-in for Minecraft's StructureManager: only what Teraphobia uses.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    /** Structure starts placed in this level: input a test or a run fills. */
    public final Map<ResourceKey<Structure>, List<StructureStart>> starts = new HashMap<>();

    public StructureStart m_220488_(BlockPos pos, ResourceKey<Structure> structure) {
        for (StructureStart start : starts.getOrDefault(structure, List.of())) {
            if (start.m_73601_().m_71051_(pos)) return start;
        }
        return StructureStart.f_73561_;
    }
}
