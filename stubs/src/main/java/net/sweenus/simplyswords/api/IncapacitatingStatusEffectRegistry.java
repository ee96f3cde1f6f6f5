// Stand-in for Simply Swords' IncapacitatingStatusEffectRegistry: only what Teraphobia uses.
package net.sweenus.simplyswords.api;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class IncapacitatingStatusEffectRegistry {
    private static final Set<ResourceLocation> EFFECTS = new HashSet<>();

    public static void register(ResourceLocation effectId) {
        EFFECTS.add(effectId);
    }

    public static boolean isIncapacitated(LivingEntity entity) {
        for (MobEffectInstance instance : entity.m_21220_()) {
            if (EFFECTS.contains(BuiltInRegistries.f_256974_.m_7981_(instance.m_19544_()))) {
                return true;
            }
        }
        return false;
    }
}
