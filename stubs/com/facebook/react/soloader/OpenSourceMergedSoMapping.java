// Stand-in for React Native's merged native-library mapping (an engine that can't be had here): maps no library.
package com.facebook.react.soloader;

import com.facebook.soloader.ExternalSoMapping;

public final class OpenSourceMergedSoMapping implements ExternalSoMapping {
    public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();

    private OpenSourceMergedSoMapping() {
    }

    @Override
    public String mapLibName(String libraryName) {
        return libraryName;
    }
}
