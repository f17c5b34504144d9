// Stand-in for the React Native instance under the renamed package the code uses (an engine that can't be had here):
// it runs no JavaScript and only keeps whether it was started.
package jsruntime;

public final class JsInstance {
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
}
