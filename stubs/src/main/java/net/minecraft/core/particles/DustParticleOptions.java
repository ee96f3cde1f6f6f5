// Stand-in for Minecraft's DustParticleOptions: only what Teraphobia uses.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    /**
     * Scale is stored unclamped; vanilla clamps it to between 0.01 and 4.
     */
    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() {
        return ParticleTypes.f_123805_;
    }

    @Override
    public String toString() {
        return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale;
    }
}
