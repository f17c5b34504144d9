// Stand-in for React Native's ReactApplication (an engine that can't be had here).
package com.facebook.react;

import jsruntime.JsHost;

public interface ReactApplication {
    JsHost getReactHost();
}
