// Stand-in for Trinkets and Baubles' ManaHudOverlay: only what Teraphobia targets.
package com.jinqinxixi.trinketsandbaubles.capability.mana.hud;

public class ManaHudOverlay {
    private boolean dragMode;

    public void toggleDragMode() {
        dragMode = !dragMode;
    }

    public boolean isDragMode() {
        return dragMode;
    }
}
