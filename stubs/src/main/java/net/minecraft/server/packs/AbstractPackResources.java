// Stand-in for Minecraft's AbstractPackResources: only what Teraphobia uses.
package net.minecraft.server.packs;

public abstract class AbstractPackResources implements PackResources {
    protected AbstractPackResources(String name, boolean isBuiltin) {
    }
}
