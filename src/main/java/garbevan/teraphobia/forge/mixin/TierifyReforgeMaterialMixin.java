/*
 * Gates ReforgeMenu.updateResult on the item in slot 2. An invalid item clears reforgeReady and
 * skips the original update. A valid one lets it run.
 */
package garbevan.teraphobia.forge.mixin;

import lexeef.tierify.screen.ReforgeMenu;

import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ReforgeMenu.class)
public abstract class TierifyReforgeMaterialMixin {
  /**
   * Shadow of the menu's own reforgeReady slot, written directly.
   */
  @Shadow @Final private DataSlot reforgeReady;

  /**
   * Index into the menu's slot list for the addition item.
   */
  private static final int CATALYST_SLOT = 2;

  @Inject(method = "updateResult()V", at = @At("HEAD"), cancellable = true)
  private void teraphobia$requireTierChunkInCatalystSlot(CallbackInfo ci) {
    ReforgeMenu self = (ReforgeMenu) (Object) this;
    ItemStack catalyst = self.m_38853_(CATALYST_SLOT).m_7993_();

    // Judged by Tierify's isValidAddition; an empty slot gets whatever that method returns.
    if (!ReforgeMenu.isValidAddition(catalyst)) {
      this.reforgeReady.m_6422_(0);
      ci.cancel();
    }
  }
}
