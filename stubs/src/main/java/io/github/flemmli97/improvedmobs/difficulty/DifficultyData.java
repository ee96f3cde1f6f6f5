// Stand-in for ImprovedMobs' DifficultyData: only what Teraphobia uses.
package io.github.flemmli97.improvedmobs.difficulty;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

// The world's difficulty level, kept in the overworld's saved data.
public class DifficultyData extends SavedData {
    private float difficultyLevel;

    public static DifficultyData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(DifficultyData::load, DifficultyData::new, "Difficulty");
    }

    private static DifficultyData load(CompoundTag tag) {
        DifficultyData data = new DifficultyData();
        data.difficultyLevel = tag.m_128457_("Difficulty");
        return data;
    }

    /**
     * The server argument is ignored here, unlike ImprovedMobs, which also sends the new
     * difficulty to the players.
     */
    public void addDifficulty(float level, MinecraftServer server) {
        difficultyLevel += level;
        m_77762_();
    }

    public float getDifficulty() {
        return difficultyLevel;
    }

    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128350_("Difficulty", difficultyLevel);
        return tag;
    }
}
