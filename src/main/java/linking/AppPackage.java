package linking;

import com.facebook.react.ReactPackage;

/**
 * The app's own package of native modules for the JS side.
 */
public class AppPackage implements ReactPackage {
}
