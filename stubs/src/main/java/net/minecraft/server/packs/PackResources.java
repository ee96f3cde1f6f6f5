// Stand-in for Minecraft's PackResources: only what Teraphobia uses.
package net.minecraft.server.packs;

import java.io.InputStream;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    IoSupplier<InputStream> m_8017_(String... paths);

    @Override
    void close();
}
