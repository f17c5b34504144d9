// Stand-in for App Center's CustomProperties, under the renamed package the code uses: named string values.
package em;

import java.util.HashMap;
import java.util.Map;

public class CustomProperties {
    final Map<String, String> properties = new HashMap<>();

    public synchronized CustomProperties set(String key, String value) {
        properties.put(key, value);
        return this;
    }
}
