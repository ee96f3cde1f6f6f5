// Stand-in for Minecraft's StructureTemplate: only what Teraphobia uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplate {
}
