package garbevan.teraphobia.forge.mixin;

import garbevan.teraphobia.forge.compat.SpellDamageCap;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Teraphobia companion to {@link LegendaryMonstersSpellCapMixin}, for Legendary Monsters'
 * {@code IAnimatedBoss.addDamage}. The first {@code Math.min} cap in that method is passed
 * through {@link SpellDamageCap#cap} so the cap can depend on the damage source.
 */
@Mixin(targets = "net/miauczel/legendary_monsters/entity/AnimatedMonster/OriginClasses/IAnimatedBoss", remap = false)
public abstract class LegendaryMonstersAddDamageSpellCapMixin {

    @Redirect(method = "addDamage(FLnet/minecraft/world/damagesource/DamageSource;)V",
            at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(FF)F", ordinal = 0))
    private float teraphobia$spellCap(float damage, float cap, float amount, DamageSource source) {
        return Math.min(damage, SpellDamageCap.cap(cap, source));
    }
}
