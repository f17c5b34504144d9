// Stand-in for the React Native host under the renamed package the code uses (React Native is an engine that can't
// be had here).
package jsruntime;

public interface JsHost {
    JsInstance getJsInstance();

    void destroy();
}
