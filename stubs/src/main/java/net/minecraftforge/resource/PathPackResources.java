// Stand-in for Forge's PathPackResources: only what Teraphobia uses.
package net.minecraftforge.resource;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.resources.IoSupplier;

// A pack over a folder: files below the root, pack.mcmeta at the root.
public class PathPackResources extends AbstractPackResources {
    private final Path source;

    public PathPackResources(String packId, boolean isBuiltin, Path source) {
        super(packId, isBuiltin);
        this.source = source;
    }

    // getRootResource
    @Override
    public IoSupplier<InputStream> m_8017_(String... paths) {
        Path path = source;
        for (String p : paths) {
            path = path.resolve(p);
        }
        Path file = path;
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public void close() {
    }
}
