// Stand-in for Mojang's DataFixerUpper codecs (com.mojang.serialization), written for Pushing Doors: not Mojang's code.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

/** Turns a plain value (string, map) into an A. */
public interface Codec<A> {
    A decode(Object input);

    static <A> Codec<A> stringResolver(Function<A, String> toString, Function<String, A> fromString) {
        return input -> fromString.apply(String.valueOf(input));
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return input -> value.get();
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public A decode(java.util.Map<String, Object> input) { return self.decode(input.get(name)); }
        };
    }
}
