// Stand-in for Minecraft's MobEffects: only what Teraphobia uses.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffects {
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 5926017);
    public static final MobEffect f_19600_ = register("strength", MobEffectCategory.BENEFICIAL, 9643043);
    public static final MobEffect f_19604_ = register("nausea", MobEffectCategory.HARMFUL, 5578058);
    public static final MobEffect f_19605_ = register("regeneration", MobEffectCategory.BENEFICIAL, 13458603);
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 10044730);
    public static final MobEffect f_19607_ = register("fire_resistance", MobEffectCategory.BENEFICIAL, 14981690);
    public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL, 2039587);
    public static final MobEffect f_19612_ = register("hunger", MobEffectCategory.HARMFUL, 5797459);
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 5149489);
    public static final MobEffect f_19615_ = register("wither", MobEffectCategory.HARMFUL, 3484199);
    public static final MobEffect f_19619_ = register("glowing", MobEffectCategory.NEUTRAL, 9740385);
    public static final MobEffect f_216964_ = register("darkness", MobEffectCategory.HARMFUL, 2696993);

    /**
     * Each effect here is a plain MobEffect; in the game slowness and strength also carry
     * attribute modifiers.
     */
    private static MobEffect register(String id, MobEffectCategory category, int color) {
        return Registry.m_122965_(BuiltInRegistries.f_256974_, id, new MobEffect(category, color));
    }
}
