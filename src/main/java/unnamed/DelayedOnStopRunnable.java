/*
 * Deferred task holding an activity name and a stop time. When run, it first calls cb.a on the
 * owner. Then, unless cancelled was set beforehand, it logs and passes the name, the label "App
 * Stop" and the stop time to cb.a.
 */
package unnamed;

import com.appdynamics.eumagent.runtime.logging.ADLog;
import com.appdynamics.eumagent.runtime.private_.cb;
import com.appdynamics.eumagent.runtime.private_.cn;

public final class DelayedOnStopRunnable implements Runnable {
    private cb owner;
    /**
     * Public and mutable so a holder can set it to true before run executes. It is checked after
     * the first cb.a call, so that call happens either way.
     */
    public boolean cancelled;
    private final String activityName;
    private final cn stopTime;

    public DelayedOnStopRunnable(cb owner, String activityName, cn activityStopTime) {
        this.owner = owner;
        this.cancelled = false;
        this.activityName = activityName;
        this.stopTime = activityStopTime;
    }

    public final void run() {
        cb.a(this.owner);
        if (!this.cancelled) {
            ADLog.logVerbose("Lifecycle: App Stop");
            cb.a(this.owner, this.activityName, "App Stop", this.stopTime);
        }
    }

    public final String toString() {
        return "DelayedOnStop(" + this.activityName + ")";
    }
}
