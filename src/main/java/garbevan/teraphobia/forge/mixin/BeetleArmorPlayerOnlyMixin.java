/*
 * Cancels the beetle armor tick handler at its head for every living entity that is not a player.
 * The procedure's body therefore runs only for players, and the cancel skips its cost for every
 * other mob.
 */
package garbevan.teraphobia.forge.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net/mcreator/maliceandmischiefforge/procedures/BeetleArmorTickProcedure")
public class BeetleArmorPlayerOnlyMixin {
    @Inject(method = "onEntityTick", at = @At("HEAD"), cancellable = true)
    private static void teraphobia$skipNonPlayers(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        if (!(event.getEntity() instanceof Player)) {
            ci.cancel();
        }
    }
}
