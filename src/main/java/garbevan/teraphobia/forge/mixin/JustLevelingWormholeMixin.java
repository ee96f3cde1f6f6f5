package garbevan.teraphobia.forge.mixin;

import com.seniors.justlevelingfork.registry.skills.Skill;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Disables the "Wormhole Storage" skill (an ender-chest button) by making
 * {@link Skill#isEnabled()} return {@code false} for that skill name.
 */
@Mixin(value = Skill.class, remap = false)
public abstract class JustLevelingWormholeMixin {

    @Inject(method = "isEnabled", at = @At("HEAD"), cancellable = true)
    private void teraphobia$noEnderChestButton(CallbackInfoReturnable<Boolean> cir) {
        if ("wormhole_storage".equals(((Skill) (Object) this).getName())) {
            cir.setReturnValue(false);
        }
    }
}
