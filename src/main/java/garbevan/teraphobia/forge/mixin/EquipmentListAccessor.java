/*
 * Gives other code a static accessor that reads the private equips map of EquipmentList, which
 * maps each slot to its weighted item list.
 */
package garbevan.teraphobia.forge.mixin;

import io.github.flemmli97.improvedmobs.config.EquipmentList;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EquipmentList.class)
public interface EquipmentListAccessor {
    @Accessor("equips")
    static Map<EquipmentSlot, EquipmentList.WeightedItemstackList> teraphobia$getEquips() {
        // Mixin generates the real body; this throw is reached only if the accessor was not
        // applied.
        throw new AssertionError();
    }
}
