// Stand-in for Minecraft's PrimaryLevelData: only what Teraphobia uses (shared by all dimensions).
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public class PrimaryLevelData implements ServerLevelData {
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.EASY;
    private BlockPos spawn = new BlockPos(0, 64, 0);
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;
    private int rainTime;
    private int thunderTime;
    private int clearWeatherTime;

    public int m_6789_() {
        return spawn.m_123341_();
    }

    public int m_6527_() {
        return spawn.m_123342_();
    }

    public int m_6526_() {
        return spawn.m_123343_();
    }

    public void m_7250_(BlockPos spawn, float angle) {
        // The angle is dropped; vanilla stores it as the spawn angle.
        this.spawn = spawn;
    }

    public long m_6793_() {
        return gameTime;
    }

    public void m_6253_(long time) {
        gameTime = time;
    }

    public long m_6792_() {
        return dayTime;
    }

    public void m_6247_(long time) {
        dayTime = time;
    }

    public boolean m_6534_() {
        return thundering;
    }

    public void m_5557_(boolean thundering) {
        this.thundering = thundering;
    }

    public boolean m_6533_() {
        return raining;
    }

    public void m_5565_(boolean raining) {
        this.raining = raining;
    }

    public int m_6531_() {
        return rainTime;
    }

    public void m_6399_(int time) {
        rainTime = time;
    }

    public int m_6558_() {
        return thunderTime;
    }

    public void m_6398_(int time) {
        thunderTime = time;
    }

    public int m_6537_() {
        return clearWeatherTime;
    }

    public void m_6393_(int time) {
        clearWeatherTime = time;
    }

    public GameRules m_5470_() {
        return gameRules;
    }

    public Difficulty m_5472_() {
        return difficulty;
    }

    public void m_6166_(Difficulty difficulty) {
        this.difficulty = difficulty;
    }
}
