// Stand-in for Minecraft's Component: only what Teraphobia uses.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Optional;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    ComponentContents m_214077_();

    List<Component> m_7360_();

    MutableComponent m_6881_();

    @Override
    default <T> Optional<T> m_5651_(ContentConsumer<T> consumer) {
        Optional<T> result = m_214077_().m_5651_(consumer);
        for (Component sibling : m_7360_()) {
            if (result.isPresent()) return result;
            result = sibling.m_5651_(consumer);
        }
        return result;
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, null, new Object[0]));
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args));
    }

    static MutableComponent m_237119_() {
        return new MutableComponent(ComponentContents.f_237124_);
    }

    class Serializer {
        public static String m_130703_(Component component) {
            return json(component).toString();
        }

        private static JsonObject json(Component c) {
            JsonObject o = new JsonObject();
            if (c instanceof MutableComponent m) {
                for (ChatFormatting f : m.formats) {
                    if (f.m_126664_()) o.addProperty("color", f.m_126666_());
                    else o.addProperty(f == ChatFormatting.UNDERLINE ? "underlined" : f.m_126666_(), true);
                }
            }
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                c.m_7360_().forEach(s -> extra.add(json(s)));
                o.add("extra", extra);
            }
            // No fallback property is written here; the game's serializer adds one when the
            // translation has a fallback.
            if (c.m_214077_() instanceof TranslatableContents t) {
                o.addProperty("translate", t.m_237508_());
                if (t.m_237523_().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : t.m_237523_()) {
                        if (a instanceof Component ac) with.add(json(ac));
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            } else {
                // Any non-literal, non-translatable contents become empty text here; the game
                // writes keybind, score, selector and nbt contents under their own keys.
                o.addProperty("text", c.m_214077_() instanceof LiteralContents l ? l.f_237368_() : "");
            }
            return o;
        }
    }
}
