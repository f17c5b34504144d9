// Stand-in for React Native's package interface under the renamed package the code uses (an engine).
package jsruntime;

public interface JsPackage {
}
