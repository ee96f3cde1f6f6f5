// Stand-in for Minecraft's ByteTag: only what Teraphobia uses.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Always new; the game caches all 256 values.
     */
    public static ByteTag m_128266_(byte data) {
        return new ByteTag(data);
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
