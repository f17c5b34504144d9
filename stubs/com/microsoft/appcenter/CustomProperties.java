// Stand-in for App Center's CustomProperties: named string values.
package com.microsoft.appcenter;

import java.util.HashMap;
import java.util.Map;

public class CustomProperties {
    final Map<String, String> properties = new HashMap<>();

    public synchronized CustomProperties set(String key, String value) {
        properties.put(key, value);
        return this;
    }
}
