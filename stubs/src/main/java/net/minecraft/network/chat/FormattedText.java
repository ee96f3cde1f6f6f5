// Stand-in for Minecraft's FormattedText: only what Teraphobia uses.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    <T> Optional<T> m_5651_(ContentConsumer<T> consumer);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        m_5651_(s -> {
            sb.append(s);
            return Optional.empty();
        });
        return sb.toString();
    }

    interface ContentConsumer<T> {
        Optional<T> m_130809_(String text);
    }
}
