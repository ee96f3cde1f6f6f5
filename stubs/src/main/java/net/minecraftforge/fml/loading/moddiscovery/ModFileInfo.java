// Stand-in for Forge's ModFileInfo: only what Teraphobia uses.
package net.minecraftforge.fml.loading.moddiscovery;

public class ModFileInfo {
    private final ModFile file;

    public ModFileInfo(ModFile file) {
        this.file = file;
    }

    public ModFile getFile() {
        return file;
    }
}
