package com.zalbetia.mapi.log;

/**
 * Logging used by the MAPI client library; writes to the Android log.
 */
public final class Log {

    private Log() {
        // no instances
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable t) {
        android.util.Log.w(tag, message, t);
    }
}
