// Stand-in for React Native's application interface under the renamed package the code uses (an engine).
package jsruntime;

public interface JsHostApplication {
    JsHost getReactHost();
}
