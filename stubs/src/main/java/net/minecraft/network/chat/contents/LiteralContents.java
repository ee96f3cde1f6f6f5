// Stand-in for Minecraft's LiteralContents: only what Teraphobia uses.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

public record LiteralContents(String f_237368_) implements ComponentContents {
    @Override
    public <T> Optional<T> m_5651_(FormattedText.ContentConsumer<T> consumer) {
        return consumer.m_130809_(f_237368_);
    }
}
