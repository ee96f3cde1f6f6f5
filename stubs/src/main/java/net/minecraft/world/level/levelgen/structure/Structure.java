// Stand-in for Minecraft's Structure: only what Teraphobia uses.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
