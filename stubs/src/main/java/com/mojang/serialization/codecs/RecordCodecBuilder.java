// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a MapCodec of a record from its field codecs.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;

    /**
     * The getter is dropped here; DataFixerUpper's builder keeps it to read each field when
     * encoding.
     */
    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) { return new P1<>(f1); }
        /**
         * Only one or two fields can be grouped here; DataFixerUpper's group takes up to sixteen.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { return new P2<>(f1, f2); }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public MapCodec<O> apply(Instance<O> instance, Function<F1, O> ctor) {
            return new MapCodec<>() {
                public O decode(JsonObject in) { return ctor.apply(f1.codec.decode(in)); }
            };
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> ctor) {
            return new MapCodec<>() {
                public O decode(JsonObject in) { return ctor.apply(f1.codec.decode(in), f2.codec.decode(in)); }
            };
        }
    }
}
