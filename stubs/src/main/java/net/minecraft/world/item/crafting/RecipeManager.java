// Stand-in for Minecraft's RecipeManager: only what Teraphobia uses; recipes stay the JSON they were loaded as.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

public class RecipeManager {
    /** The recipes the last reload applied, by id, for tests to read. */
    public final Map<ResourceLocation, JsonElement> recipes = new LinkedHashMap<>();

    // apply: a data reload hands it every recipe file's JSON by id (protected in the game; the host's reload calls it).
    public void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager resourceManager, ProfilerFiller profiler) {
        recipes.clear();
        recipes.putAll(jsons);
    }
}
