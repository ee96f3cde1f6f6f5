// Stand-in for Minecraft's CreativeModeTab: only what Teraphobia uses (tabs are named by key).
package net.minecraft.world.item;

public class CreativeModeTab {
}
