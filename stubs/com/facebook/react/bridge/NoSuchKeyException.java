// Stand-in for React Native's NoSuchKeyException (an engine that can't be had here): a bridge map lacks the key.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String name) {
        super(name);
    }
}
