// Stand-in for Minecraft's Tier: only what Teraphobia uses.
package net.minecraft.world.item;

public interface Tier {
    int m_6609_();

    float m_6624_();
}
