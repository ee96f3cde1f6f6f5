// Stand-in for Iron's Spells' CastResult: only what Teraphobia uses.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.network.chat.Component;

public class CastResult {
    public final Type type;
    public final Component message;

    public CastResult(Type type, Component message) {
        this.type = type;
        this.message = message;
    }

    public CastResult(Type type) {
        this(type, null);
    }

    public enum Type {
        SUCCESS, FAILURE
    }
}
