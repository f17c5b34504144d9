// Stand-in for the wrapper around the React Native host under the renamed package the code uses (an engine that
// can't be had here): keeps the wrapped host's settings and one instance.
package hostwrapper;

import android.app.Application;

import com.facebook.react.defaults.DefaultReactNativeHost;

import jsruntime.JsHost;
import jsruntime.JsInstance;

public final class WrappedJsHost implements JsHost {
    private final Application application;
    private final DefaultReactNativeHost host;
    private JsInstance instance;

    public WrappedJsHost(Application application, DefaultReactNativeHost host) {
        this.application = application;
        this.host = host;
    }

    public DefaultReactNativeHost getHost() {
        return host;
    }

    @Override
    public JsInstance getJsInstance() {
        if (instance == null) {
            instance = new JsInstance();
        }
        return instance;
    }

    @Override
    public void destroy() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }
}
