package garbevan.teraphobia.forge.mixin;

import garbevan.teraphobia.forge.compat.SpellDamageCap;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Teraphobia compat — pass Legendary Monsters' boss damage cap in {@code hurt} through
 * {@link SpellDamageCap#cap}, so the cap applied to incoming damage can depend on the
 * damage source.
 */
@Mixin(targets = {
        "net/miauczel/legendary_monsters/entity/AnimatedMonster/OriginClasses/IAnimatedBoss",
        "net/miauczel/legendary_monsters/entity/AnimatedMonster/OriginClasses/IAnimatedMiniBoss",
        "net/miauczel/legendary_monsters/entity/AnimatedMonster/Chorusling/TheWarpedOne/TheWarpedOneOld",
        "net/miauczel/legendary_monsters/entity/AnimatedMonster/IAnimatedBoss/PossessedPaladin/NewPossessedPaladin"
}, remap = false)
public abstract class LegendaryMonstersSpellCapMixin {

    @Redirect(
            method = "m_6469_(Lnet/minecraft/world/damagesource/DamageSource;F)Z",
            at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(DD)D", ordinal = 0)
    )
    private double teraphobia$spellCap(double cap, double damage, DamageSource source, float amount) {
        return Math.min(SpellDamageCap.cap((float)cap, source), damage);
    }
}
