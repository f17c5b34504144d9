// Stand-in for Volley's Header under the renamed name the cache entry (com.android.volley.a_2) uses: nothing reads it.
package cache;

public final class EntryItem {
}
