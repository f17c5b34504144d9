// Stand-in for React Native's JsonWriterHelper (an engine that can't be had here): writes a bridge value as JSON.
package com.facebook.react.bridge;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class JsonWriterHelper {
    private JsonWriterHelper() {
    }

    public static void value(JsonWriter writer, Object value) throws IOException {
        if (value instanceof Dynamic) {
            value(writer, ((Dynamic) value).value);
        } else if (value instanceof ReadableMap) {
            value(writer, ((ReadableMap) value).toHashMap());
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writer.name(String.valueOf(entry.getKey()));
                value(writer, entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof List) {
            writer.beginArray();
            for (Object item : (List<?>) value) {
                value(writer, item);
            }
            writer.endArray();
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value == null) {
            writer.nullValue();
        } else {
            // Any other object is written as its toString() text here; React Native's helper
            // throws IllegalArgumentException for a value it does not know.
            writer.value(value.toString());
        }
    }
}
