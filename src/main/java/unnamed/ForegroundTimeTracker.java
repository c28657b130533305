/*
 * Measures how long the app has spent in the foreground, in milliseconds, using static fields that
 * every instance shares. The background callback adds each finished foreground stretch to a
 * running total. getTimeInForeground adds the stretch still open, if any, on top.
 */
package unnamed;

public class ForegroundTimeTracker implements BackgroundListener {
    private static long foregroundStart;
    private static long accumulatedTime;
    private static boolean isForeground = true;

    static void markForegroundStart() {
        foregroundStart = System.currentTimeMillis();
    }

    static void resetTracking() {
        foregroundStart = 0;
        accumulatedTime = 0;
    }

    static long getTimeInForeground() {
        NebulaLog.log("ForegroundTimeTracker | getTimeInForeground", 40);
        long updatedTotal = accumulatedTime;
        // A start of 0 means no stretch has been recorded since reset. For example, 5,000 ms
        // accumulated plus a start 2,000 ms ago while in the foreground gives 7,000.
        if (foregroundStart > 0) {
            long currentSessionTime = getCurrentSessionTime();
            updatedTotal += currentSessionTime;
        }
        NebulaLog.log("ForegroundTimeTracker | getTimeInForeground | Time: " + updatedTotal, 40);
        return updatedTotal;
    }

    private static long getCurrentSessionTime() {
        return isForeground ? System.currentTimeMillis() - foregroundStart : 0L;
    }

    @Override
    public void onBecameForeground() {
        foregroundStart = System.currentTimeMillis();
        isForeground = true;
    }

    @Override
    public void onBecameBackground() {
        // The guard skips adding when no start was recorded, such as after resetTracking.
        if (foregroundStart > 0) accumulatedTime += System.currentTimeMillis() - foregroundStart;
        isForeground = false;
    }
}
