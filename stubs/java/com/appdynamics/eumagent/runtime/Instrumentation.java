// Stand-in for the AppDynamics agent's Instrumentation entry point (the agent is not on the build's
// class path). Only the calls the app makes; nothing is reported anywhere: user data, timers and
// metrics are kept in memory only.
package com.appdynamics.eumagent.runtime;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class Instrumentation {

    private static final Map<String, Object> userData = new HashMap<>();
    private static final Map<String, Long> timers = new HashMap<>();
    private static final Map<String, Long> metrics = new HashMap<>();

    private Instrumentation() {
    }

    public static void start(String appKey, Context context) {
    }

    public static synchronized void setUserData(String key, String value) {
        userData.put(key, value);
    }

    public static synchronized void setUserDataBoolean(String key, Boolean value) {
        userData.put(key, value);
    }

    public static synchronized void startTimer(String name) {
        timers.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void stopTimer(String name) {
        timers.remove(name);
    }

    public static synchronized void reportMetric(String name, long value) {
        metrics.put(name, value);
    }
}
