/*
 * Sends React Native messages to the app Logger under the "ReactNative" tag. logToJs also forwards
 * them as warnings to the JS console through RCTLog.
 */
package react.support

import android.util.Log
import com.facebook.react.bridge.ReactContext
import com.facebook.react.util.RCTLog
import logging.Logger

object ReactLogger {
    @JvmStatic
    fun logInfo(message: String) {
        Logger.log("ReactNative", message)
    }

    @JvmStatic
    fun logToJs(context: ReactContext?, message: String) {
        logIfEnabled(context, message, Log.WARN)
        Logger.warn("ReactNative", message)
    }

    fun levelName(level: Int): String {
        return when (level) {
            Log.VERBOSE, Log.DEBUG -> "log"
            Log.INFO, Log.WARN -> "warn"
            Log.ERROR -> "error"
            else -> "none"
        }
    }

    fun logIfEnabled(context: ReactContext?, message: String?, level: Int) {
        // Forwards only WARN and ERROR levels, and only while the context has an active React
        // instance; a WARN message reaches JS with the name "warn".
        if (level >= Log.WARN && context != null && context.hasActiveReactInstance() && message != null) {
            context.getJSModule(RCTLog::class.java).logIfNoNativeHook(levelName(level), message)
        }
    }
}
