/*
 * Detects app-level background and foreground switches from activity pause and resume callbacks. A
 * pause schedules a BackgroundDelayTask 500 ms later. If any activity resumes before it runs, the
 * task is cancelled, so switching between activities is not counted as leaving the app. Only when
 * the task fires does inBackground become true and listeners get onBecameBackground; the next
 * resume flips it back and sends onBecameForeground.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class BackgroundService implements Application.ActivityLifecycleCallbacks {

    boolean inBackground = false;

    private final List<BackgroundListener> listeners = new ArrayList<>();
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the service must be
     * built on a thread with a looper, and the delayed task runs there.
     */
    private final Handler handler = new Handler();
    Runnable pendingTask;

    public BackgroundService(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The pendingTask check stops repeated pauses from stacking timers, and the inBackground
        // check stops rescheduling once the app is already in the background.
        if (!inBackground && pendingTask == null) {
            pendingTask = new BackgroundDelayTask(this);
            handler.postDelayed(pendingTask, 500);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }

        if (inBackground) {
            inBackground = false;
            notifyForeground();
            NebulaLog.log("BackgroundService | onActivityResumed | Application went to foreground", 40);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    public void addListener(BackgroundListener listener) {
        listeners.add(listener);
    }

    final void notifyBackground() {
        for (final BackgroundListener listener : listeners) {
            // Each listener is isolated, so one that throws does not keep the rest from being
            // notified.
            try {
                listener.onBecameBackground();
            } catch (Exception exc) {
                NebulaLog.log("BackgroundService | notifyOnBecameBackground | Listener threw exception! Error: " + exc, 40);
                exc.printStackTrace();
            }
        }
    }

    private void notifyForeground() {
        for (final BackgroundListener listener : listeners) {
            try {
                listener.onBecameForeground();
            } catch (Exception exc) {
                NebulaLog.log("BackgroundService | notifyOnBecameForeground | Listener threw exception! Error: " + exc, 40);
                exc.printStackTrace();
            }
        }
    }
}
