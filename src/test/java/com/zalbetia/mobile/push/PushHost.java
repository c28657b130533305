package com.zalbetia.mobile.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in the push tests: what Android does around the app's push and background
 * classes and Robolectric leaves out.
 */
final class PushHost {

    private PushHost() {
    }

    /**
     * Delivers a GCM push as Android does: the c2dm RECEIVE broadcast to the app's package, from
     * the GCM host that holds the SEND permission; the manifest resolves it to GCMReceiver.
     */
    static void deliverPush(android.os.Bundle data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtras(data);
        app.sendBroadcast(push);
        com.zalbetia.mobile.testing.Harness.idle();
    }

    /**
     * Fires the alarm the app set (the host's AlarmManager would, when it is due) and runs the
     * service its PendingIntent starts. Waits for the alarm, since the app may set it from a
     * background task.
     */
    static <T extends Service> T fireAlarmAndRun(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAlarmManager alarms =
                shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        com.zalbetia.mobile.testing.Harness.waitUntil("the app's alarm", () -> alarms.peekNextScheduledAlarm() != null);
        alarms.getNextScheduledAlarm().operation.send();
        T service = runStartedService(type);
        if (service == null)
            throw new AssertionError("The alarm did not start " + type.getSimpleName());
        return service;
    }

    /**
     * Runs the work the app enqueued for a JobIntentService, as the JobScheduler would: the job
     * must be pending; its service is created and onHandleWork runs on a background thread.
     */
    static void runEnqueuedWork(Class<? extends android.support.v4.app.JobIntentService> type, int jobId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) app.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        android.app.job.JobInfo job = scheduler.getPendingJob(jobId);
        if (job == null || !type.getName().equals(job.getService().getClassName()))
            throw new AssertionError("No work enqueued for " + type.getSimpleName());
        scheduler.cancel(jobId);
        android.support.v4.app.JobIntentService service = Robolectric.buildService(type).create().get();
        java.lang.reflect.Method handle = android.support.v4.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                handle.invoke(service, new Intent(app, type));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        com.zalbetia.mobile.testing.Harness.waitUntil("the work's end", () -> !worker.isAlive());
    }

    /**
     * Runs the service the app (or its scheduler) started, as Android would: Robolectric only
     * records started services. Takes every recorded start; of several starts of that class one
     * runs (a running service takes them all alike). Returns null when nothing of it was started.
     */
    static <T extends Service> T runStartedService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent, found = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()))
                found = intent;
        }
        return found == null ? null : Robolectric.buildService(type, found).create().startCommand(0, 1).get();
    }
}
