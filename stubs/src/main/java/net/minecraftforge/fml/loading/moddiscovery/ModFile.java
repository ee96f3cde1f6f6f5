// Stand-in for Forge's ModFile: only what Teraphobia uses.
package net.minecraftforge.fml.loading.moddiscovery;

import java.nio.file.Path;

public class ModFile {
    private final Path root;

    // root: the folder, or the root of the jar's file system.
    public ModFile(Path root) {
        this.root = root;
    }

    public Path findResource(String... path) {
        return root.resolve(String.join("/", path));
    }
}
