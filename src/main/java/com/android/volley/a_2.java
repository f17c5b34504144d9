package com.android.volley;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A cache keyed by a String, holding entries with a byte array as data.
 */
public interface a_2 {
    /**
     * Retrieves an entry from the cache.
     * @param key Cache key
     */
    public a_3 get(String key);

    /**
     * @param key Cache key
     * @param entry Entry to store under the key
     */
    public void b(String key, a_3 entry);

    public void initialize();

    /**
     * @param key Cache key
     */
    public void a(String key, boolean fullExpire);

    /**
     * Data and metadata for an entry returned by the cache.
     */
    public static class a_3 {
        /** The data returned from cache. */
        public byte[] a;

        public String b;

        public long c;

        public long d;

        /** Expiry time in milliseconds, checked by {@link #b(long)}. */
        public long e;

        /** Second expiry time in milliseconds, checked by {@link #c(long)}. */
        public long f;

        /**
         * Defaults to an empty map, so it is never null unless reassigned.
         */
        public Map<String, String> g = Collections.emptyMap();

        public List<cache.EntryItem> h;

        /** True if the entry has expired by the current time. */
        public boolean a() {
            // Uses the wall clock, so changing the device time can move an entry across its
            // expiry.
            return b(System.currentTimeMillis());
        }

        /** True if {@link #e} lies before the given time. */
        public boolean b(long time) {
            // Strict comparison: an entry whose e equals the given time does not count as expired
            // yet.
            return this.e < time;
        }

        /** True if {@link #f} lies before the given time. */
        public boolean c(long time) {
            return this.f < time;
        }
    }
}
