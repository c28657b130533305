/*
 * Captures two timestamps, both set through cn.a(0L), and whether the current activity's window is
 * inactive. The activity is read through InstrumentationCallbacks.currentActivity.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.appdynamics.eumagent.runtime.private_.cn;

import java.lang.ref.WeakReference;

public final class ActivityWindowState {
    public cn startTime;
    public cn endTime;
    public boolean windowInactive;

    /**
     * The flag ends up true when any link is missing: no weak reference, a cleared reference, no
     * window, or a window that is not active. Only a live, active window leaves it false.
     */
    private ActivityWindowState() {
        boolean z = false;
        this.startTime = cn.a(0L);
        this.endTime = cn.a(0L);
        WeakReference<Activity> currentActivity = InstrumentationCallbacks.currentActivity;
        if (currentActivity == null) {
            z = true;
        } else {
            Activity activity = currentActivity.get();
            if (activity == null) {
                z = true;
            } else {
                Window window = activity.getWindow();
                if (window == null) {
                    z = true;
                } else if (!window.isActive()) {
                    z = true;
                }
            }
        }
        this.windowInactive = z;
    }

    /**
     * The byte argument is ignored; it only exposes the private constructor.
     */
    public ActivityWindowState(byte b) {
        this();
    }
}
