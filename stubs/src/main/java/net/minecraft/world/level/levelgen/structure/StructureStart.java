// Stand-in for Minecraft's StructureStart: only what Teraphobia uses (a start is its bounding box).
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    public static final StructureStart f_73561_ = new StructureStart(null);
    private final BoundingBox box;

    public StructureStart(BoundingBox box) {
        this.box = box;
    }

    public boolean m_73603_() {
        return box != null;
    }

    public BoundingBox m_73601_() {
        return box;
    }
}
