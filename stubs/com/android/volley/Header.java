// Stand-in for Volley's Header (Volley is served only as an AAR), the cache entry's header type: nothing reads it.
package com.android.volley;

public final class Header {
}
