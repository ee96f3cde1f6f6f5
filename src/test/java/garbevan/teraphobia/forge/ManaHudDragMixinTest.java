package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.jinqinxixi.trinketsandbaubles.capability.mana.hud.ManaHudOverlay;

import org.junit.jupiter.api.Test;

/** J65: through the agent, toggling the mana HUD's drag mode does nothing. */
class ManaHudDragMixinTest {

    @Test
    void toggleDragModeLeavesDragModeOff() {
        ManaHudOverlay overlay = new ManaHudOverlay();

        overlay.toggleDragMode();

        assertFalse(overlay.isDragMode());
    }
}
