// Stand-in for React Native's ReactPackage (an engine that can't be had here).
package com.facebook.react;

public interface ReactPackage {
}
