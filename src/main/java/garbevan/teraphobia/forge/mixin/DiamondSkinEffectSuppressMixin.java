package garbevan.teraphobia.forge.mixin;

import com.seniors.justlevelingfork.registry.RegistryCommonEvents;
import com.seniors.justlevelingfork.registry.RegistrySkills;
import com.seniors.justlevelingfork.registry.skills.Skill;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Prevents Just Leveling Fork from applying its own Diamond Skin tick effect by stopping the skill from
 * being considered "enabled" during the player tick.
 */
@Mixin(RegistryCommonEvents.class)
public abstract class DiamondSkinEffectSuppressMixin {

    /**
     * Overrides the isEnabled() check in the player tick only for DIAMOND_SKIN; other skills keep their result.
     */
    @Redirect(
            method = "lambda$onPlayerTick$2(Lnet/minecraft/world/entity/player/Player;Lcom/seniors/justlevelingfork/common/capability/AptitudeCapability;)V",
            at = @At(value = "INVOKE", target = "Lcom/seniors/justlevelingfork/registry/skills/Skill;isEnabled(Lnet/minecraft/world/entity/player/Player;)Z")
    )
    private static boolean teraphobia$suppressDiamondSkinTickEffect(Skill skill, Player player) {
        if (skill == RegistrySkills.DIAMOND_SKIN.get()) {
            return false;
        }
        return skill.isEnabled(player);
    }
}
