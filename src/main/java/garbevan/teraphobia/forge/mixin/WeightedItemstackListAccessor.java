/*
 * Gives write access to the lastModifier field and read access to the list field of
 * EquipmentList.WeightedItemstackList through Mixin-generated accessors on that class.
 */
package garbevan.teraphobia.forge.mixin;

import io.github.flemmli97.improvedmobs.config.EquipmentList;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EquipmentList.WeightedItemstackList.class)
public interface WeightedItemstackListAccessor {
    @Accessor("lastModifier")
    void teraphobia$setLastModifier(float value);

    @Accessor("list")
    List<EquipmentList.WeightedItemstack> teraphobia$getList();
}
