// Stand-in for Forge's ForgeCapabilities: only what Teraphobia uses.
package net.minecraftforge.common.capabilities;

public final class ForgeCapabilities {
    // Forge's is Capability<IItemHandler>; the item handler itself is not stood in.
    public static final Capability<Object> ITEM_HANDLER = new Capability<>();
}
