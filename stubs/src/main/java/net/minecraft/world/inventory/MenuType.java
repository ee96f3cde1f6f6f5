// Stand-in for Minecraft's MenuType: only what Teraphobia uses.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
