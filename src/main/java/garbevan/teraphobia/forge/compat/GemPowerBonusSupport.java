package garbevan.teraphobia.forge.compat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.sweenus.simplyswords.power.GemPower;
import net.sweenus.simplyswords.registry.GemPowerRegistry;

/**
 * Helpers for looking up Simply Swords gem powers and mob effects by id and applying
 * those effects.
 */
public final class GemPowerBonusSupport {

    private GemPowerBonusSupport() {
    }

    /**
     * Resolves a gem power id to its {@link GemPower} via Simply Swords' registry, or null
     * when it can't be found or is empty. Accepts bare (simplyswords) or namespaced ids.
     */
    public static GemPower resolvePower(String spellId) {
        if (spellId == null || spellId.isEmpty()) return null;
        String full = spellId.indexOf(':') >= 0 ? spellId : "simplyswords:" + spellId;
        ResourceLocation rl = ResourceLocation.m_135820_(full);
        if (rl == null) return null;
        GemPower power = GemPowerRegistry.resolve(rl);
        return (power == null || power.isEmpty()) ? null : power;
    }

    /** Resolves a mob-effect id (e.g. "minecraft:slowness") via the registry, or null. */
    public static MobEffect resolveEffect(String effectId) {
        if (effectId == null || effectId.isEmpty()) return null;
        ResourceLocation rl = ResourceLocation.m_135820_(effectId);
        if (rl == null) return null;
        return BuiltInRegistries.f_256974_.m_6612_(rl).orElse(null);
    }

    /**
     * Applies the named effect to the target, using {@code amplifier} (truncated) as the
     * effect level.
     */
    public static void applySelfProc(LivingEntity target, String effectId, float amplifier, int durationTicks) {
        MobEffect effect = resolveEffect(effectId);
        if (effect == null) return;
        target.m_7292_(new MobEffectInstance(effect, durationTicks, (int) amplifier, false, true));
    }

    /** Applies the named effect to the target; bare ids default to the simplyswords namespace. */
    public static void applyEffectToTarget(LivingEntity target, String effectId, int durationTicks, int amplifier) {
        if (effectId == null || effectId.isEmpty()) return;
        String full = effectId.indexOf(':') >= 0 ? effectId : "simplyswords:" + effectId;
        MobEffect effect = resolveEffect(full);
        if (effect == null) return;
        target.m_7292_(new MobEffectInstance(effect, durationTicks, amplifier, false, true));
    }
}
