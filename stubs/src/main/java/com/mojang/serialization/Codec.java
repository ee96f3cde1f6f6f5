// Stand-in for Mojang DataFixerUpper's Codec: only what Teraphobia uses, decoding from Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    /** Decodes the value, throwing com.google.gson.JsonParseException on bad input. */
    A decode(JsonElement input);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
