// Stand-in for React Native's ReadableType (an engine that can't be had here): the kinds of value a bridge map holds.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array;

    static ReadableType of(Object value) {
        if (value == null) {
            return Null;
        } else if (value instanceof java.lang.Boolean) {
            return Boolean;
        } else if (value instanceof java.lang.Number) {
            return Number;
        } else if (value instanceof java.lang.String) {
            return String;
        } else if (value instanceof ReadableMap || value instanceof java.util.Map) {
            return Map;
        } else if (value instanceof List) {
            return Array;
        }
        throw new IllegalArgumentException("Not a bridge value: " + value.getClass());
    }
}
