/*
 * Gives mixin-style access to a private map in StructureTemplateManager, keyed by
 * ResourceLocation.
 */
package garbevan.teraphobia.forge.mixin;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link StructureTemplateManager}'s private structure repository.
 */
@Mixin(StructureTemplateManager.class)
public interface StructureTemplateManagerAccessor {
    /**
     * Returns the field's map itself, so callers see and change the manager's own entries; an
     * Optional.empty() value is a possible entry.
     */
    @Accessor("f_230345_")
    Map<ResourceLocation, Optional<StructureTemplate>> teraphobia$getStructureRepository();
}
