// Stand-in for React Native's Dynamic (an engine that can't be had here): one bridge value of any kind.
package com.facebook.react.bridge;

public final class Dynamic {
    final Object value;

    Dynamic(Object value) {
        this.value = value;
    }

    public ReadableType getType() {
        return ReadableType.of(value);
    }
}
