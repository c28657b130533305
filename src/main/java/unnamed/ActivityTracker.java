package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the activity handed to the SDK (first by initServices, replaced by each startInit), its
 * application context, and the activity currently resumed, followed through the application's
 * lifecycle callbacks once an activity is set.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;

    private Activity activity;
    private Context appContext;
    private Activity currentActivity;
    private Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * The given activity also counts as the current one until another activity resumes. The
     * lifecycle callbacks are registered once per application.
     */
    public synchronized void setActivity(Activity activity) {
        this.activity = activity;
        if (activity == null) {
            return;
        }
        appContext = activity.getApplicationContext();
        if (currentActivity == null) {
            currentActivity = activity;
        }
        Application app = activity.getApplication();
        if (app != null && app != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The application context when known, else the stored activity.
     */
    public Context getContext() {
        return appContext != null ? appContext : activity;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * A context to start activities from: the resumed activity, else the stored one.
     */
    public Context getActivityContext() {
        return currentActivity != null ? currentActivity : activity;
    }

    /**
     * The activity resumed last, or null once it is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
