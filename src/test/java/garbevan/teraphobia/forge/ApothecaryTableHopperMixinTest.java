package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.koifeesmobsequipment.block.entity.ApothecaryTableTileEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.Test;

/** J62: through the agent, hoppers can't reach the Apothecary table; the unsided item handler stays. */
class ApothecaryTableHopperMixinTest {

    @Test
    void hoppersNeitherInsertNorExtractAndOnlyTheUnsidedHandlerIsGiven() {
        ApothecaryTableTileEntity table = new ApothecaryTableTileEntity(new BlockPos(0, 64, 0));
        ItemStack stack = new ItemStack(Items.f_42398_);

        assertFalse(table.m_7155_(0, stack, Direction.UP));
        assertFalse(table.m_7157_(3, stack, Direction.DOWN));
        assertFalse(table.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).resolve().isPresent());
        assertTrue(table.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().isPresent());
    }
}
