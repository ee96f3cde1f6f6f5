// Stand-in for Iron's Spells' PlayerCooldowns: only what Teraphobia uses.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.HashMap;
import java.util.Map;

public class PlayerCooldowns {
    private final Map<String, Integer> spellCooldowns = new HashMap<>();

    public void addCooldown(AbstractSpell spell, int durationTicks) {
        spellCooldowns.put(spell.getSpellId(), durationTicks);
    }

    /**
     * Never expires here; Iron's Spells counts cooldowns down.
     */
    public boolean isOnCooldown(AbstractSpell spell) {
        return spellCooldowns.containsKey(spell.getSpellId());
    }
}
