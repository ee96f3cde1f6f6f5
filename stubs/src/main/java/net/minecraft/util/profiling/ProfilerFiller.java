// Stand-in for Minecraft's ProfilerFiller: only what Teraphobia uses (a parameter type of RecipeManager.apply).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
