// Stand-in for SoLoader's library-name mapping (native loader of React Native, which can't be had here).
package com.facebook.soloader;

public interface ExternalSoMapping {
    String mapLibName(String libraryName);
}
