// Stand-in for React Native's Arguments (an engine that can't be had here): makes the maps handed to JS.
package com.facebook.react.bridge;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
