// Stand-in for Minecraft's StringTag: only what Teraphobia uses.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    /**
     * Always new; the game shares one empty-string tag.
     */
    public static StringTag m_129297_(String data) {
        return new StringTag(data);
    }

    public static String m_129303_(String s) {
        StringBuilder sb = new StringBuilder(" ");
        char quote = 0;
        for (char c : s.toCharArray()) {
            if (c == '\\') {
                sb.append('\\');
            } else if (c == '"' || c == '\'') {
                if (quote == 0) quote = c == '"' ? '\'' : '"';
                if (quote == c) sb.append('\\');
            }
            sb.append(c);
        }
        if (quote == 0) quote = '"';
        sb.setCharAt(0, quote);
        return sb.append(quote).toString();
    }

    @Override
    public byte m_7060_() {
        return 8;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return data;
    }

    @Override
    public String toString() {
        return m_129303_(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && data.equals(s.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }
}
