// Stand-in for Minecraft's StructureTemplateManager: only what Teraphobia uses (the template cache).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> f_230345_ = new ConcurrentHashMap<>();

    public StructureTemplate m_230359_(ResourceLocation id) {
        // No files are read; unknown ids get empty templates.
        return f_230345_.computeIfAbsent(id, k -> Optional.of(new StructureTemplate())).get();
    }
}
