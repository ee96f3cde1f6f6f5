// Stand-in for Minecraft's Mth: only what Teraphobia uses.
package net.minecraft.util;

public class Mth {
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
