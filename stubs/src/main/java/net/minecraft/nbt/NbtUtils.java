// Stand-in for Minecraft's NbtUtils: only what Teraphobia uses.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    // A UUID as the game saves it: four ints, most significant first.
    public static IntArrayTag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }
}
