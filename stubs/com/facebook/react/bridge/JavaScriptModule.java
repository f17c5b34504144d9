// Stand-in for React Native's JavaScriptModule (an engine that can't be had here): marks an interface whose calls go to JS.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
