// Stand-in for Iron's Spells' PlayerRecasts: only what Teraphobia uses.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.HashSet;
import java.util.Set;

public class PlayerRecasts {
    // Ids of the spells with an active recast (the real one maps them to RecastInstances).
    public final Set<String> recastLookup = new HashSet<>();

    public boolean hasRecastForSpell(String spellId) {
        return recastLookup.contains(spellId);
    }
}
