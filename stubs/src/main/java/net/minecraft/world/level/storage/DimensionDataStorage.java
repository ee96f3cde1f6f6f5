// Stand-in for Minecraft's DimensionDataStorage: only what Teraphobia uses (in memory: saved to files, read on first use).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** The data folder's files by name, as the world's saved tags. */
    public final Map<String, CompoundTag> files = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, k -> files.containsKey(k) ? load.apply(files.get(k)) : create.get());
    }

    // save: writes each changed data to its file.
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) files.put(name, data.m_7176_(new CompoundTag()));
        });
    }
}
