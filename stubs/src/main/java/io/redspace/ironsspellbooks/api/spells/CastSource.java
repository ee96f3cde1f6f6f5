// Stand-in for Iron's Spells' CastSource: only what Teraphobia uses.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    SPELLBOOK, SCROLL, SWORD, MOB, COMMAND, NONE;

    public boolean consumesMana() {
        return this == SPELLBOOK || this == SWORD;
    }
}
