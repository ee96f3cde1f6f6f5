// Stand-in for Mojang DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public A decode(JsonObject input) {
        JsonElement value = input.get(name);
        // A missing key throws here, where DataFixerUpper's decode returns an error DataResult.
        if (value == null) {
            throw new JsonParseException("No key " + name + " in " + input);
        }
        return codec.decode(value);
    }

    /** The getter serves encoding, which the stand-in does not do. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
