/*
 * Halves the float that DiggerItem's m_8102_ returns, but only for items whose m_43314_ is the
 * wood or stone tier and only when that result is above 1.0. Any other tier, or a result of 1.0 or
 * less, passes through unchanged.
 */
package garbevan.teraphobia.forge.mixin;

import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DiggerItem.class)
public abstract class ToolDigSpeedMixin {
  /**
   * Injecting at RETURN lets the original method compute the speed first, and cancellable is
   * required for setReturnValue to replace it.
   */
  @Inject(method = "m_8102_(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/block/state/BlockState;)F", 
          at = @At("RETURN"), 
          cancellable = true)
  private void teraphobia$slowWoodAndStoneTools(ItemStack stack, BlockState state, CallbackInfoReturnable<Float> cir) {
    DiggerItem self = (DiggerItem)(Object)this;
    
    // Example: a returned 4.0 becomes 2.0, while 1.0 stays 1.0.
    if ((self.m_43314_() == Tiers.WOOD || self.m_43314_() == Tiers.STONE) && cir.getReturnValue() > 1.0f) {
      // Multiply mining speed by 50% (0.5f); a block the tool doesn't suit keeps the bare-hand 1.0
      cir.setReturnValue(cir.getReturnValue() * 0.5f);
    }
  }
}
