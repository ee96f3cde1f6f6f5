// Stand-in for Armor Set Bonuses' Bonus: only what Teraphobia uses.
package uk.co.dotcode.asb.config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

// A bonus read from the config; the "effect" type gives the effect `name` at level `value`.
public class Bonus {
    public String type;
    public String name;
    public String interactionType;
    public float percentageChance;
    public Integer interactionDuration;
    public float value;

    // No conditions are configured in the stand-in.
    public boolean conditionsMet(LivingEntity entity) {
        return true;
    }

    public boolean isValid(String armorSetName) {
        return type != null && name != null && interactionType != null;
    }

    public void applyBonus(LivingEntity entity, String interactionTypeExternal) {
        if (!"effect".equalsIgnoreCase(type) || !interactionType.equalsIgnoreCase(interactionTypeExternal)) {
            return;
        }
        MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(ResourceLocation.m_135820_(name));
        if (effect != null) {
            entity.m_7292_(new MobEffectInstance(effect, interactionDuration != null ? interactionDuration : 100, (int) value));
        }
    }
}
