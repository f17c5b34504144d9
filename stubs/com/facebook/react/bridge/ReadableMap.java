// Stand-in for React Native's ReadableMap (an engine that can't be had here): a map handed over by the JS side.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    ReadableType getType(String name);

    Dynamic getDynamic(String name);

    HashMap<String, Object> toHashMap();
}
