/*
 * Checks decoding with three log-list serializers, that the hostname serializer refuses to encode,
 * the error types for malformed input, the fixed answers of the shared no-retry policy, and how a
 * Volley cache entry compares its hard and soft lifetimes with a given time. The tests share only
 * the default Json instance and hold no other state.
 */
package app.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.appmattus.certificatetransparency.internal.loglist.model.v3.Hostname;
import com.appmattus.certificatetransparency.internal.loglist.model.v3.State;

import org.junit.Test;

import java.util.NoSuchElementException;

import kotlinx.serialization.json.Json;
import retry.NoRetryPolicy;

/** The log-list serializers, the no-retry policy and the Volley cache entry's expiry. */
public class SerializersTest {

    /**
     * Default configuration with no lenient parsing or unknown-key skipping of its own; each call
     * passes its serializer explicitly.
     */
    private final Json json = Json.Default;

    @Test
    public void serializersReadTheirJsonFormsAndRefuseToWrite() {
        // A hostname arrives as a bare JSON string, and the check relies on Hostname comparing by
        // value.
        Hostname host = json.decodeFromString(new HostnameSerializer(), "\"ct.example.net\"");
        assertEquals(new Hostname("ct.example.net"), host);
        // The URL serializer yields a parsed URL object; only its host part is checked, not the
        // path.
        assertEquals("ct.example.net",
                json.decodeFromString(new HttpUrlSerializer(), "\"https://ct.example.net/log/\"").host());
        // The serializer is read-only, so encoding must fail with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> json.encodeToString(new HostnameSerializer(), host));

        // State is an object with one key that picks the subtype; here readonly carries a final
        // tree head of size 12.
        State state = json.decodeFromString(new StateSerializer(),
                "{\"readonly\":{\"timestamp\":\"2024-05-01T00:00:00Z\","
                        + "\"final_tree_head\":{\"tree_size\":12,\"sha256_root_hash\":\"q83v\"}}}");
        // The cast throws ClassCastException if the key selected another subtype, so this line
        // also checks the subtype.
        assertEquals(12, ((State.ReadOnly) state).getFinalTreeHead().getTreeSize());
        assertTrue(json.decodeFromString(new StateSerializer(),
                "{\"usable\":{\"timestamp\":\"2024-05-01T00:00:00Z\"}}") instanceof State.Usable);
    }

    @Test
    public void malformedFormsAreRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> json.decodeFromString(new HttpUrlSerializer(), "\"not a url\""));
        // An empty object has no key to choose a subtype from, and this surfaces as
        // NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> json.decodeFromString(new StateSerializer(), "{}"));
    }

    @Test
    public void noRetryPolicyNeverRetries() {
        NoRetryPolicy policy = NoRetryPolicy.instance;
        // The shared instance reports no retry and copies to itself; both delay calls throw, since
        // no delay exists when nothing is retried.
        assertFalse(policy.canRetry());
        assertSame(policy, policy.copy());
        assertThrows(IllegalStateException.class, policy::getDelay);
        assertThrows(IllegalStateException.class, policy::updateDelay);
    }

    @Test
    public void cacheEntryExpiresOnlyAfterItsTimes() {
        // isExpired and refreshNeeded compare strictly: with ttl 100 the entry is still live at
        // time 100 and expired at 101, and softTtl 50 behaves the same at 50 and 51.
        Cache.Entry entry = new Cache.Entry();
        entry.ttl = 100;
        entry.softTtl = 50;
        assertFalse(entry.isExpired(100));
        assertTrue(entry.isExpired(101));
        assertFalse(entry.refreshNeeded(50));
        assertTrue(entry.refreshNeeded(51));
        // The no-argument form reads the current clock, which is far past 100; the clock never
        // reaches Long.MAX_VALUE.
        assertTrue(entry.isExpired());
        entry.ttl = Long.MAX_VALUE;
        assertFalse(entry.isExpired());
    }
}
