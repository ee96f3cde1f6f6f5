package garbevan.teraphobia.forge.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Restricts Malice & Mischief's {@code OasisHelmetTickEventProcedure} (and, through the matching
 * mixins, the other armor tick procedures) to real {@link Player}s.
 *
 * The tick handler is cancelled at HEAD for every entity that isn't a player; players run it
 * unchanged.
 */
@Mixin(targets = "net/mcreator/maliceandmischiefforge/procedures/OasisHelmetTickEventProcedure")
public class OasisHelmetPlayerOnlyMixin {

    @Inject(method = "onEntityTick", at = @At("HEAD"), cancellable = true)
    private static void teraphobia$skipNonPlayers(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        if (!(event.getEntity() instanceof Player)) {
            ci.cancel();
        }
    }
}
