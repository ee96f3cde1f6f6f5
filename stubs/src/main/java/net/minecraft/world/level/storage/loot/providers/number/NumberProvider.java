// Stand-in for Minecraft's NumberProvider: only what Teraphobia uses.
package net.minecraft.world.level.storage.loot.providers.number;

public interface NumberProvider {
}
