// Stand-in for React Native's UI event base (an engine that can't be had here): an event for one view of a surface.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public abstract class Event<T extends Event<T>> {
    private final int surfaceId;
    private final int viewTag;

    protected Event(int surfaceId, int viewTag) {
        this.surfaceId = surfaceId;
        this.viewTag = viewTag;
    }

    public abstract String getEventName();

    protected WritableMap getEventData() {
        return null;
    }
}
