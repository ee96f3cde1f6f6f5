// Stand-in for Minecraft's ComponentContents: only what Teraphobia uses.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() {
    };

    default <T> Optional<T> m_5651_(FormattedText.ContentConsumer<T> consumer) {
        return Optional.empty();
    }
}
