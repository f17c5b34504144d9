/*
 * Tests how ReactLogger routes messages to a JsInstance and to the Logger, and how
 * ExtraDataSerializer turns a map's extraData entry into JSON. activeContext registers a
 * LogHandler that records each log line, binds a new ReactContext to the shared JsInstance, and
 * starts it.
 */
package react.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.LogHandler;
import jsruntime.JsInstance;
import logging.Logger;

@RunWith(RobolectricTestRunner.class)
public class ReactSupportTest {

    /**
     * JUnit creates a new test object for each test method, so logged and instance start empty in
     * every test.
     */
    private final List<String> logged = new ArrayList<>();
    private final JsInstance instance = new JsInstance();

    private ReactContext activeContext() {
        Logger.register(new LogHandler() {
            @Override
            public void log(int priority, String tag, String message, Throwable throwable) {
                logged.add(priority + " " + tag + ": " + message);
            }
        });
        ReactContext context = new ReactContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(instance);
        instance.start();
        return context;
    }

    @Test
    public void logToJsReachesTheJsConsoleAndTheLogger() {
        ReactLogger.logToJs(activeContext(), "bundle reloaded");

        assertEquals(List.of("RCTLog.logIfNoNativeHook[warn, bundle reloaded]"), instance.getJsCalls());
        assertEquals(List.of(Log.WARN + " ReactNative: bundle reloaded"), logged);
    }

    @Test
    public void onlyWarningsAndErrorsOfAnActiveInstanceReachJs() {
        ReactContext context = activeContext();
        // Expected routing: the info call reaches neither JS nor the logger, and the error reaches
        // only JS. After destroy, the message meant for JS reaches only the logger at WARN, and
        // logInfo reaches only the logger at INFO.
        ReactLogger.INSTANCE.logIfEnabled(context, "info", Log.INFO);
        ReactLogger.INSTANCE.logIfEnabled(context, "failed", Log.ERROR);
        instance.destroy();
        ReactLogger.logToJs(context, "gone");
        ReactLogger.logInfo("started");

        assertEquals(List.of("RCTLog.logIfNoNativeHook[error, failed]"), instance.getJsCalls());
        assertEquals(List.of(Log.WARN + " ReactNative: gone", Log.INFO + " ReactNative: started"), logged);
    }

    @Test
    public void extraDataBecomesJson() {
        JavaOnlyMap metadata = JavaOnlyMap.of("extraData",
                JavaOnlyMap.of("id", 7, "tags", Arrays.asList("a", true), "note", null), "other", "x");

        assertEquals("{\"id\":7,\"tags\":[\"a\",true],\"note\":null}", ExtraDataSerializer.serialize(metadata));
    }

    @Test
    public void noExtraDataGivesNoJson() {
        assertNull(ExtraDataSerializer.serialize(null));
        assertNull(ExtraDataSerializer.serialize(JavaOnlyMap.of("other", "x")));
        assertNull(ExtraDataSerializer.serialize(JavaOnlyMap.of("extraData", null)));
    }
}
