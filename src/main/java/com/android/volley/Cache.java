package com.android.volley;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A cache keyed by a String, holding entries with a byte array as data.
 */
public interface Cache {
    /**
     * Retrieves an entry from the cache.
     * @param key Cache key
     */
    public Entry get(String key);

    /**
     * @param key Cache key
     * @param entry Entry to store under the key
     */
    public void put(String key, Entry entry);

    public void initialize();

    /**
     * @param key Cache key
     */
    public void invalidate(String key, boolean fullExpire);

    /**
     * Data and metadata for an entry returned by the cache.
     */
    public static class Entry {
        /** The data returned from cache. */
        public byte[] data;

        public String etag;

        public long serverDate;

        public long lastModified;

        /** Expiry time in milliseconds, checked by {@link #isExpired(long)}. */
        public long ttl;

        /** Second expiry time in milliseconds, checked by {@link #refreshNeeded(long)}. */
        public long softTtl;

        /**
         * Defaults to an empty map, so it is never null unless reassigned.
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public List<Header> allResponseHeaders;

        /** True if the entry has expired by the current time. */
        public boolean isExpired() {
            // Uses the wall clock, so changing the device time can move an entry across its
            // expiry.
            return isExpired(System.currentTimeMillis());
        }

        /** True if {@link #ttl} lies before the given time. */
        public boolean isExpired(long time) {
            // Strict comparison: an entry whose ttl equals the given time does not count as expired
            // yet.
            return this.ttl < time;
        }

        /** True if {@link #softTtl} lies before the given time. */
        public boolean refreshNeeded(long time) {
            return this.softTtl < time;
        }
    }
}
