package com.oblevex.justinmobile.obscured;

/**
 * Immutable pair of two values, used by TlvCodec to return a value together with a position.
 */
public class Pair2<A, B> {
    private final A first;
    private final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }
}
