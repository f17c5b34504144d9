// Stand-in for React Native's RCTLog JS module (an engine that can't be had here): the JS console's log entry point.
package com.facebook.react.util;

import com.facebook.react.bridge.JavaScriptModule;

public interface RCTLog extends JavaScriptModule {
    void logIfNoNativeHook(String level, String message);
}
