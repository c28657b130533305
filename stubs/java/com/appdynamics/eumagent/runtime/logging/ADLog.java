// Stand-in for the AppDynamics agent's logger (the agent is not on the build's class path): the
// calls the agent code makes, written to android.util.Log under the tag "AppDynamics".
package com.appdynamics.eumagent.runtime.logging;

import android.util.Log;

public final class ADLog {
    private static final String TAG = "AppDynamics";

    private ADLog() {
    }

    public static void log(int level, String format, Object... args) {
        Log.println(level <= 1 ? Log.VERBOSE : Log.INFO, TAG, String.format(format, args));
    }

    public static void logVerbose(String message) {
        Log.v(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logAppError(String message) {
        Log.e(TAG, message);
    }

    public static void logAgentError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
