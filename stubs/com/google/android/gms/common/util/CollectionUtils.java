// Stand-in for Play Services' CollectionUtils (play-services-basement is served only as an AAR).
package com.google.android.gms.common.util;

import java.util.Collections;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
