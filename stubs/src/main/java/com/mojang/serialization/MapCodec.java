// Stand-in for Mojang's DataFixerUpper codecs (com.mojang.serialization), written for Pushing Doors: not Mojang's code.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Reads an A from the fields of a map. */
public abstract class MapCodec<A> {
    public abstract A decode(Map<String, Object> input);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override public A decode(Map<String, Object> input) { return value; }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
