// Stand-in for Minecraft's ResourceManager: only what Teraphobia uses (a parameter type of RecipeManager.apply).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
