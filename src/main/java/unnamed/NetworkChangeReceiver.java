/*
 * Broadcast receiver that, on every broadcast, passes a new NetworkInfoUpdateTask to the object
 * returned by e.a for the held handler instead of doing the work inline.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appdynamics.eumagent.runtime.logging.ADLog;
import com.appdynamics.eumagent.runtime.private_.e;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    public final e eventHandler;
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean registered;

    private NetworkChangeReceiver(e eventHandler2) {
        this.registered = false;
        this.eventHandler = eventHandler2;
    }

    public NetworkChangeReceiver(e eventHandler2, byte b) {
        this(eventHandler2);
    }

    public final void onReceive(Context context, Intent intent) {
        // Any throwable from scheduling is logged and swallowed, so onReceive never propagates an
        // error to its caller.
        try {
            e.a(this.eventHandler).a(new NetworkInfoUpdateTask(this, (byte) 0));
        } catch (Throwable t) {
            ADLog.logAgentError("Error running runnable on event thread", t);
        }
    }
}
