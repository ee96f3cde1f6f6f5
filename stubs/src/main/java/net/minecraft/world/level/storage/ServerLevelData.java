// Stand-in for Minecraft's ServerLevelData: only what Teraphobia uses.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public interface ServerLevelData extends LevelData {
    void m_7250_(BlockPos spawn, float angle);

    int m_6537_();

    void m_6393_(int time);

    int m_6558_();

    void m_6398_(int time);

    void m_5557_(boolean thundering);

    int m_6531_();

    void m_6399_(int time);

    void m_6253_(long time);

    void m_6247_(long time);
}
