/*
 * Periodic task that calls touchManager.a() only when more than 30000 ms of uptime have passed
 * since the time stored in touchManager.a. Otherwise it only logs.
 */
package unnamed;

import android.os.SystemClock;

import com.appdynamics.eumagent.runtime.logging.ADLog;
import com.appdynamics.eumagent.runtime.private_.bn;

public final class TouchFlushTask implements Runnable {
    private bn touchManager;

    public TouchFlushTask(bn touchManager) {
        this.touchManager = touchManager;
    }

    public final void run() {
        // The test is strict: with a stored time of 10000, a run at 40000 skips and one at 40001
        // flushes.
        if (SystemClock.uptimeMillis() > this.touchManager.a + 30000) {
            ADLog.logVerbose("Triggering periodic touch flush");
            this.touchManager.a();
            return;
        }
        ADLog.logVerbose("Not triggering periodic touch flush, not enough time has passed");
    }

    public final String toString() {
        return "FlushTouchesRunnable";
    }
}
