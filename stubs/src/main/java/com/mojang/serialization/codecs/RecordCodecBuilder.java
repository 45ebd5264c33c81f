// Stand-in for Mojang's DataFixerUpper codecs (com.mojang.serialization), written for Pushing Doors: not Mojang's code.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

/** One field of a record codec: how to read it. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).field;
    }

    public static final class Instance<O> {
        /**
         * This takes exactly two fields, where the real Instance.group takes one to sixteen.
         */
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) {
            return new P2<>(a, b);
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> factory) {
            // This codec only decodes, while the real record codec also encodes.
            MapCodec<O> codec = new MapCodec<>() {
                @Override public O decode(Map<String, Object> input) {
                    return factory.apply(a.field.decode(input), b.field.decode(input));
                }
            };
            return new RecordCodecBuilder<>(codec);
        }
    }
}
