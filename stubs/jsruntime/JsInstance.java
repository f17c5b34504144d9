// Stand-in for the React Native instance under the renamed package the code uses (an engine that can't be had here):
// it runs no JavaScript and only keeps whether it was started and the calls made to JS modules.
package jsruntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class JsInstance {
    private final List<String> jsCalls = new ArrayList<>();
    private boolean started;
    private boolean destroyed;

    public boolean hasStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void destroy() {
        destroyed = true;
        started = false;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void callFunction(String module, String method, Object[] args) {
        jsCalls.add(module + "." + method + Arrays.toString(args));
    }

    public List<String> getJsCalls() {
        return jsCalls;
    }
}
