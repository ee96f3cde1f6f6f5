// Stand-in for Minecraft's ConstantValue: only what Teraphobia uses; the value is public for tests.
package net.minecraft.world.level.storage.loot.providers.number;

public class ConstantValue implements NumberProvider {
    public final float value;

    ConstantValue(float value) {
        this.value = value;
    }

    public static ConstantValue m_165692_(float value) {
        return new ConstantValue(value);
    }
}
