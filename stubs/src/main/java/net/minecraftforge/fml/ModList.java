// Stand-in for Forge's ModList: only what Teraphobia uses.
package net.minecraftforge.fml;

import java.util.Map;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public class ModList {
    private static ModList instance = new ModList(Map.of());
    private final Map<String, ModFileInfo> filesById;

    private ModList(Map<String, ModFileInfo> filesById) {
        this.filesById = filesById;
    }

    // Called by the loader with every mod id of the mods.toml files found.
    public static ModList of(Map<String, ModFileInfo> filesById) {
        instance = new ModList(Map.copyOf(filesById));
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return filesById.containsKey(modId);
    }

    public ModFileInfo getModFileById(String modId) {
        return filesById.get(modId);
    }
}
