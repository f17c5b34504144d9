package linking;

import jsruntime.JsPackage;

/**
 * The app's own package of native modules for the JS side.
 */
public class AppPackage implements JsPackage {
}
