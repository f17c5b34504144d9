// Stand-in for React Native's autolinked package list under the renamed package the code uses (an engine): no
// autolinked packages, a list the caller may add to.
package jsruntime;

import com.facebook.react.defaults.DefaultReactNativeHost;

import java.util.ArrayList;
import java.util.List;

public final class JsPackageList {
    private final DefaultReactNativeHost host;

    public JsPackageList(DefaultReactNativeHost host) {
        this.host = host;
    }

    public List<JsPackage> getPackages() {
        return new ArrayList<>();
    }
}
