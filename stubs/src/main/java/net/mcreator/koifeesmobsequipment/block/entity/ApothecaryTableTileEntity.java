// Stand-in for Koifee's Mobs Equipment's ApothecaryTableTileEntity: only what Teraphobia targets.
package net.mcreator.koifeesmobsequipment.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

// Slots 0-2 take ingredients, slot 3 holds the brewed result.
public class ApothecaryTableTileEntity extends BlockEntity {
    public ApothecaryTableTileEntity(BlockPos pos) {
        super(pos);
    }

    public boolean m_7155_(int index, ItemStack stack, Direction direction) {
        return index != 3;
    }

    public boolean m_7157_(int index, ItemStack stack, Direction direction) {
        return index == 3;
    }

    // Every side, and the unsided query, expose the table's inventory as an item handler.
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return capability == ForgeCapabilities.ITEM_HANDLER ? (LazyOptional<T>) LazyOptional.of(() -> this) : LazyOptional.empty();
    }
}
