/*
 * Fans every message out to the registered LogHandlers; with none registered, a message goes
 * nowhere. The format-and-arguments methods log under the "Banking" tag, while warn(tag, message)
 * and log use the caller's tag and the text as given. Registration and dispatch share the class
 * lock.
 */
package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.LogHandler;

/**
 * The app's logger: formats each message and hands it to every registered handler.
 */
public final class Logger {

    private static final String TAG = "Banking";
    private static final List<LogHandler> handlers = new ArrayList<>();

    private Logger() {
    }

    public static synchronized void register(LogHandler handler) {
        // A handler already registered, by equals, is skipped, so each message reaches it once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void debug(String format, Object... args) {
        dispatch(Log.DEBUG, TAG, format(format, args), null);
    }

    public static void info(String format, Object... args) {
        dispatch(Log.INFO, TAG, format(format, args), null);
    }

    public static void warn(String format, Object... args) {
        dispatch(Log.WARN, TAG, format(format, args), null);
    }

    /**
     * A call with exactly two strings resolves here rather than to the varargs warn, so the first
     * string becomes the tag, not a format.
     */
    public static void warn(String tag, String message) {
        dispatch(Log.WARN, tag, message, null);
    }

    public static void error(String format, Object... args) {
        dispatch(Log.ERROR, TAG, format(format, args), null);
    }

    public static void error(Throwable throwable, String format, Object... args) {
        dispatch(Log.ERROR, TAG, format(format, args), throwable);
    }

    public static void log(String tag, String message) {
        dispatch(Log.INFO, tag, message, null);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text bypasses String.format, so a literal percent sign stays as
        // written; a null format becomes the text "null".
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }

    /**
     * Handlers run while the class lock is held, so register waits until a message has reached
     * every handler.
     */
    private static synchronized void dispatch(int priority, String tag, String message, Throwable throwable) {
        for (LogHandler handler : handlers) {
            handler.log(priority, tag, message, throwable);
        }
    }
}
