// Stand-in for Minecraft's Rarity: only what Teraphobia uses.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
