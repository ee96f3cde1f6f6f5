// Stand-in for First Aid's AbstractPlayerDamageModel: only what Teraphobia uses.
package ichttt.mods.firstaid.api.damagesystem;

import ichttt.mods.firstaid.api.enums.EnumPlayerPart;

// Concrete here: the no-argument constructor builds First Aid's default parts, as its PlayerDamageModel does.
public class AbstractPlayerDamageModel {
    public final AbstractDamageablePart HEAD = new AbstractDamageablePart(4, true, EnumPlayerPart.HEAD);
    public final AbstractDamageablePart LEFT_ARM = new AbstractDamageablePart(4, false, EnumPlayerPart.LEFT_ARM);
    public final AbstractDamageablePart LEFT_LEG = new AbstractDamageablePart(4, false, EnumPlayerPart.LEFT_LEG);
    public final AbstractDamageablePart LEFT_FOOT = new AbstractDamageablePart(4, false, EnumPlayerPart.LEFT_FOOT);
    public final AbstractDamageablePart BODY = new AbstractDamageablePart(6, true, EnumPlayerPart.BODY);
    public final AbstractDamageablePart RIGHT_ARM = new AbstractDamageablePart(4, false, EnumPlayerPart.RIGHT_ARM);
    public final AbstractDamageablePart RIGHT_LEG = new AbstractDamageablePart(4, false, EnumPlayerPart.RIGHT_LEG);
    public final AbstractDamageablePart RIGHT_FOOT = new AbstractDamageablePart(4, false, EnumPlayerPart.RIGHT_FOOT);
    // Ticks until the model is sent to the client, -1 when no sync is pending.
    public int resyncTimer = -1;

    public AbstractDamageablePart getFromEnum(EnumPlayerPart part) {
        return switch (part) {
            case HEAD -> HEAD;
            case LEFT_ARM -> LEFT_ARM;
            case LEFT_LEG -> LEFT_LEG;
            case LEFT_FOOT -> LEFT_FOOT;
            case BODY -> BODY;
            case RIGHT_ARM -> RIGHT_ARM;
            case RIGHT_LEG -> RIGHT_LEG;
            case RIGHT_FOOT -> RIGHT_FOOT;
        };
    }

    public void scheduleResync() {
        resyncTimer = 3;
    }
}
