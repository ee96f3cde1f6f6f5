// Stand-in for Forge's Dist: only what Teraphobia uses.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
