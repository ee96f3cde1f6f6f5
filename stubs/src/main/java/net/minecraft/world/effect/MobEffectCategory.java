// Stand-in for Minecraft's MobEffectCategory: only what Teraphobia uses.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
