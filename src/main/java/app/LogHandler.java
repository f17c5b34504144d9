package app;

import android.util.Log;

/**
 * Writes the app's log records to the Android log.
 */
public class LogHandler {

    public void log(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, message);
    }
}
