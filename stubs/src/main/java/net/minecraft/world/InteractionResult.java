// Stand-in for Minecraft's InteractionResult: only what Teraphobia uses.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL
}
