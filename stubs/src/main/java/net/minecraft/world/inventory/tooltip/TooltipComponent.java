// Stand-in for Minecraft's TooltipComponent: only what Teraphobia uses.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
