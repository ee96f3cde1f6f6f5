// Stand-in for Minecraft's RangedAttribute: only what Teraphobia uses.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.util.Mth;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        // No check that min ≤ default ≤ max is made here; the game throws.
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? minValue : Mth.m_14008_(value, minValue, maxValue);
    }
}
