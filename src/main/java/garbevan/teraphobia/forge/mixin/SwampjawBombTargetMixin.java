package garbevan.teraphobia.forge.mixin;

import lykrast.meetyourfight.entity.SwampjawEntity;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Guards MeetYourFight's {@code SwampjawEntity$BombMovementGoal} tick against
 * a null target: when the Swampjaw has no target, the boss itself is returned
 * in its place.
 */
@Mixin(targets = "lykrast/meetyourfight/entity/SwampjawEntity$BombMovementGoal")
public abstract class SwampjawBombTargetMixin {
    /**
     * With no ordinal set, every m_5448_ call inside m_8037_ is routed through this method, not
     * just the first.
     */
    @Redirect(
        method = "m_8037_()V",
        at = @At(value = "INVOKE",
            target = "Llykrast/meetyourfight/entity/SwampjawEntity;m_5448_()Lnet/minecraft/world/entity/LivingEntity;")
    )
    private LivingEntity teraphobia$safeTarget(SwampjawEntity swampjaw) {
        LivingEntity target = swampjaw.m_5448_();
        // A null from m_5448_ is replaced by the Swampjaw itself, so the goal's tick always
        // receives a non-null LivingEntity.
        return target != null ? target : swampjaw;
    }
}
