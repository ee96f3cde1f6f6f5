/*
 * Hooks the execute method of two Sundial procedure classes from another mod. Just before execute
 * calls queueServerWork, the entity is passed to SundialRest.onNightSkip when it is a
 * ServerPlayer. The hook adds work and changes nothing else in the procedure.
 */
package garbevan.teraphobia.forge.mixin;

import garbevan.teraphobia.forge.event.SundialRest;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the player to {@link SundialRest#onNightSkip} when a Pure or Cursed
 * Sundial procedure queues its server work.
 */
@Mixin(targets = {
    "net/mcreator/koifeesmobsequipment/procedures/PureSundialOnRightClickProcedure",
    "net/mcreator/koifeesmobsequipment/procedures/CursedSundialOnBlockRightClickedProcedure"
}, remap = false)
public abstract class SundialRestHealMixin {
    // With remap off, the descriptors must match the target bytecode exactly. An INVOKE point with
    // no ordinal fires before every queueServerWork call in execute.
    @Inject(
        method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
        at = @At(value = "INVOKE",
            target = "Lnet/mcreator/koifeesmobsequipment/KoifeesMobsEquipmentMod;queueServerWork(ILjava/lang/Runnable;)V")
    )
    private static void teraphobia$restHeal(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Other entities, including non-server players, are ignored.
        if (entity instanceof ServerPlayer player) {
            SundialRest.onNightSkip(player);
        }
    }
}
