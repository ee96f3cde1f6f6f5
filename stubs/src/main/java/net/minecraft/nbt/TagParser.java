// Stand-in for Minecraft's TagParser: only what Teraphobia uses (SNBT compounds, lists, strings, numbers).
package net.minecraft.nbt;

import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern DOUBLE_NS = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT_OR_DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?[fd]", Pattern.CASE_INSENSITIVE);
    private static final Pattern INTEGRAL = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)[bsl]?", Pattern.CASE_INSENSITIVE);
    private final String s;
    private int pos;

    private TagParser(String s) {
        this.s = s;
    }

    /**
     * Throws IllegalArgumentException here, where the game's parser throws Brigadier's
     * CommandSyntaxException.
     */
    public static CompoundTag m_129359_(String text) {
        TagParser p = new TagParser(text);
        CompoundTag tag = p.compound();
        p.skip();
        if (p.pos < text.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at: " + s.substring(0, Math.min(pos, s.length())) + "<--[HERE]");
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private boolean at(char c) {
        skip();
        return pos < s.length() && s.charAt(pos) == c;
    }

    private void expect(char c) {
        if (!at(c)) throw error("Expected '" + c + "'");
        pos++;
    }

    private Tag value() {
        if (at('{')) return compound();
        if (at('[')) return list();
        if (at('"') || at('\'')) return StringTag.m_129297_(quoted());
        String t = unquoted();
        if (t.isEmpty()) throw error("Expected value");
        return type(t);
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        while (!at('}')) {
            String key = at('"') || at('\'') ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
            if (!at(',')) break;
            pos++;
        }
        expect('}');
        return tag;
    }

    /**
     * Typed arrays like [I;1,2] fail here at the semicolon; the game parses [B;, [I; and [L;
     * arrays.
     */
    private ListTag list() {
        expect('[');
        ListTag list = new ListTag();
        while (!at(']')) {
            try {
                list.add(value());
            } catch (UnsupportedOperationException e) {
                throw error("Can't insert a different type into a list");
            }
            if (!at(',')) break;
            pos++;
        }
        expect(']');
        return list;
    }

    private String quoted() {
        char q = s.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == q) return sb.toString();
            // Any character may follow a backslash here; the game's reader accepts only a
            // backslash or the quote and throws otherwise.
            if (c == '\\' && pos < s.length()) c = s.charAt(pos++);
            sb.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        skip();
        // isLetterOrDigit lets any Unicode letter or digit through here; the game allows only
        // ASCII letters, digits and _-.+ unquoted.
        int start = pos;
        while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_-.+".indexOf(s.charAt(pos)) >= 0)) pos++;
        return s.substring(start, pos);
    }

    private static Tag type(String t) {
        try {
            if (FLOAT_OR_DOUBLE.matcher(t).matches()) {
                String n = t.substring(0, t.length() - 1);
                return Character.toLowerCase(t.charAt(t.length() - 1)) == 'f' ? FloatTag.m_128566_(Float.parseFloat(n)) : DoubleTag.m_128500_(Double.parseDouble(n));
            }
            if (INTEGRAL.matcher(t).matches()) {
                char last = Character.toLowerCase(t.charAt(t.length() - 1));
                String n = Character.isDigit(last) ? t : t.substring(0, t.length() - 1);
                return switch (last) {
                    case 'b' -> ByteTag.m_128266_(Byte.parseByte(n));
                    case 's' -> ShortTag.m_129258_(Short.parseShort(n));
                    case 'l' -> LongTag.m_128882_(Long.parseLong(n));
                    default -> IntTag.m_128679_(Integer.parseInt(n));
                };
            }
            if (DOUBLE_NS.matcher(t).matches()) return DoubleTag.m_128500_(Double.parseDouble(t));
        } catch (NumberFormatException ignored) {
            // Out of range: a string, as in the game.
        }
        if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) return ByteTag.m_128266_((byte) (t.equalsIgnoreCase("true") ? 1 : 0));
        return StringTag.m_129297_(t);
    }
}
