/*
 * Runnable that logs a verbose line and then calls a() on the queue it was given, once per run.
 */
package unnamed;

import com.appdynamics.eumagent.runtime.logging.ADLog;
import com.appdynamics.eumagent.runtime.private_.k;

public final class BeaconQueueFlushTask implements Runnable {
    private k queue;

    public BeaconQueueFlushTask(k queue) {
        this.queue = queue;
    }

    /**
     * A null queue given to the constructor makes run throw after the log line.
     */
    public final void run() {
        ADLog.logVerbose("Running Beacon Queue Flusher to remove stale beacons from memory.");
        this.queue.a();
    }

    public final String toString() {
        return "BeaconQueueFlusher";
    }
}
