// Stand-in for DataFixerUpper's MapCodec: reads a value from fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject in);

    // Falls back to the value when decoding fails (e.g. a missing field).
    public MapCodec<A> orElse(A fallback) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public A decode(JsonObject in) {
                try {
                    return self.decode(in);
                } catch (RuntimeException e) {
                    return fallback;
                }
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
