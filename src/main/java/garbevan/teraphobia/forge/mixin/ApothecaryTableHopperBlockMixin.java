/*
 * Stops automated item transfer on the apothecary table block entity. The sided insert and extract
 * checks are made to answer false before their own bodies run. Sided requests for the item-handler
 * capability get an empty result. Anything that moves items through a face of the block is refused
 * in both directions.
 */
package garbevan.teraphobia.forge.mixin;

import net.mcreator.koifeesmobsequipment.block.entity.ApothecaryTableTileEntity;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ApothecaryTableTileEntity.class)
public abstract class ApothecaryTableHopperBlockMixin {

    /**
     * Sets a return value at the head of a cancellable injection, so the target's own logic never
     * runs and every insert through any face, for any slot or stack, is refused.
     */
    @Inject(method = "m_7155_(ILnet/minecraft/world/item/ItemStack;Lnet/minecraft/core/Direction;)Z",
            at = @At("HEAD"), cancellable = true)
    private void teraphobia$blockHopperInsert(int index, ItemStack stack, Direction direction, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    /**
     * Same pattern for extraction: any slot, stack or face is refused.
     */
    @Inject(method = "m_7157_(ILnet/minecraft/world/item/ItemStack;Lnet/minecraft/core/Direction;)Z",
            at = @At("HEAD"), cancellable = true)
    private void teraphobia$blockHopperExtract(int index, ItemStack stack, Direction direction, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    @Inject(method = "getCapability(Lnet/minecraftforge/common/capabilities/Capability;Lnet/minecraft/core/Direction;)Lnet/minecraftforge/common/util/LazyOptional;",
            at = @At("HEAD"), cancellable = true)
    private <T> void teraphobia$blockItemHandlerCapability(Capability<T> capability, Direction direction, CallbackInfoReturnable<LazyOptional<T>> cir) {
        // Only sided queries are blocked; a null direction, and any other capability, falls
        // through to the original lookup unchanged.
        if (capability == ForgeCapabilities.ITEM_HANDLER && direction != null) {
            cir.setReturnValue(LazyOptional.empty());
        }
    }
}
