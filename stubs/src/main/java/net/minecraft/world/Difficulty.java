// Stand-in for Minecraft's Difficulty: only what Teraphobia uses.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
