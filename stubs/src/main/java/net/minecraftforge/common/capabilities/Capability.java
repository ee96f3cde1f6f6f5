// Stand-in for Forge's Capability: only what Teraphobia uses.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    Capability() {
    }
}
