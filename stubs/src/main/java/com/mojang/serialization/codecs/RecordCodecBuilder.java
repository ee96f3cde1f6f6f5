// Stand-in for Mojang DataFixerUpper's RecordCodecBuilder: builds a codec of a record from its field codecs.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    /**
     * The getter is ignored, so this stub can only decode; DataFixerUpper keeps it to encode the
     * record.
     */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec::decode);
    }

    @SuppressWarnings("unchecked")
    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return input -> {
            if (!input.isJsonObject()) {
                // Throws at once, where DataFixerUpper returns an error DataResult.
                throw new JsonParseException("Not a JSON object: " + input);
            }
            return record.decoder.apply(input.getAsJsonObject());
        };
    }

    public static final class Mu<O> {
    }

    public static final class Instance<O> implements Applicative<Mu<O>> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        @Override
        public <A, R> App<Mu<O>, R> map(Function<? super A, ? extends R> func, App<Mu<O>, A> ts) {
            Function<JsonObject, A> decoder = unbox(ts).decoder;
            return new RecordCodecBuilder<>(input -> func.apply(decoder.apply(input)));
        }
    }
}
