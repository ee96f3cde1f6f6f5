// Stand-in for Iron's Spells' MagicData: only what Teraphobia uses.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;

public class MagicData {
    private final PlayerCooldowns playerCooldowns = new PlayerCooldowns();
    private final PlayerRecasts playerRecasts = new PlayerRecasts();
    private float mana;

    /**
     * Always 0 here since nothing sets mana, unlike Iron's Spells.
     */
    public float getMana() {
        return mana;
    }

    public PlayerCooldowns getPlayerCooldowns() {
        return playerCooldowns;
    }

    public PlayerRecasts getPlayerRecasts() {
        return playerRecasts;
    }
}
