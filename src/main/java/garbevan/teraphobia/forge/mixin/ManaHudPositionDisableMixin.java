package garbevan.teraphobia.forge.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Teraphobia compat — disable the mana HUD's "drag" repositioning feature from Trinkets & Baubles.
 *
 * <p>{@code ManaHudOverlay#toggleDragMode()} is cancelled at HEAD, so triggering it does nothing,
 * drag mode stays off and the mana bar stays at its default position.</p>
 */
@Mixin(targets = "com/jinqinxixi/trinketsandbaubles/capability/mana/hud/ManaHudOverlay")
public abstract class ManaHudPositionDisableMixin {

    @Inject(method = "toggleDragMode", at = @At("HEAD"), cancellable = true)
    private void teraphobia$disableManaHudDrag(CallbackInfo ci) {
        ci.cancel();
    }
}
