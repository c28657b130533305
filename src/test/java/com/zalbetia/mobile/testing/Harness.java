package com.zalbetia.mobile.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.log.logger.AndroidLogger;
import com.zalbetia.mobile.log.logger.CollectionLogger;
import com.zalbetia.mobile.login.ZalbetiaAuthStore;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.PerformanceTracker;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.stubs.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test-side host for the app under Robolectric: starts the stand-in company server (HTTP and
 * HTTPS on 127.0.0.1), starts the app from the manifest's launch intent, and plays the parts of
 * Android that Robolectric leaves out (the activity stack, delivering started intents, the
 * browser of the sign-in step). tearDown() ends each test with nothing of the app left running.
 */
public final class Harness {

    /** How long a wait for the app may take before a test fails. */
    public static final long TIMEOUT_MS = 10_000;
    /** The package of the stand-in browser (a device has one; AppAuth needs one). */
    public static final String BROWSER = "com.example.browser";

    private static SSLContext serverTls;
    private static SSLContext clientTls;
    private static StandInServer server;
    private static final List<Intent> started = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static final java.util.Set<Activity> stopped = new java.util.HashSet<>();

    private Harness() {
    }

    /** The running stand-in (started by startServer or signIn). */
    public static StandInServer server() {
        return server;
    }

    /** The company id to type: the stand-in's HTTPS company URL (AppAuth accepts only https). */
    public static String companyId() {
        return server.httpsBaseUrl() + "acme";
    }

    /**
     * Starts a fresh stand-in (stopping an earlier one) with HTTP and HTTPS. Its HTTPS identity is
     * the loopback certificate of loopback-tls.p12 (test resources), which the app's own pinned
     * truststore (res/raw/truststore.bks) holds; this JVM (the device's CA store: AppAuth's
     * HttpsURLConnection, the browser step) is made to trust it too.
     */
    public static StandInServer startServer() throws Exception {
        stopServer();
        if (serverTls == null)
            serverTls = loopbackTls();
        // Set each time: other tests (the SDK's StandInTls.trustInThisJvm) set their own default.
        SSLContext.setDefault(clientTls);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());
        server = StandInServer.start(0);
        server.enableHttps(0, serverTls);
        return server;
    }

    private static SSLContext loopbackTls() throws Exception {
        char[] password = "zalbetia-loopback".toCharArray();
        KeyStore identity = KeyStore.getInstance("PKCS12");
        try (InputStream in = Harness.class.getResourceAsStream("loopback-tls.p12")) {
            identity.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(identity, password);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("loopback", identity.getCertificate("loopback"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        clientTls = SSLContext.getInstance("TLS");
        clientTls.init(null, tmf.getTrustManagers(), null);
        return serverContext;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Prepares the host for a test (called by start()): forgets started intents and launched
     * activities and installs the browser. What earlier tests left in the app's process-wide
     * singletons is dropped by tearDown() (resetSingletons), which every test must call.
     */
    public static void resetProcessState() {
        started.clear();
        controllers.clear();
        stopped.clear();
        installBrowser();
        if (Boolean.getBoolean("harness.log"))
            printLog();
    }

    /**
     * Prints the app's log (MLog, android.util.Log) and Robolectric's to stdout while debugging a
     * test; set the system property harness.log=true (e.g. -Dharness.log=true in argLine) or call it.
     */
    public static void printLog() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        if (!logging && MLog.getLogger() instanceof CollectionLogger) {
            ((CollectionLogger) MLog.getLogger()).addLogger(new AndroidLogger("harness", 0));
            logging = true;
        }
    }

    private static boolean logging;

    /** Installs a browser package (http/https VIEW handler), as a device has one. */
    public static void installBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = BROWSER;
        info.versionName = "1.0";
        info.signatures = new Signature[] {new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName browser = new ComponentName(BROWSER, BROWSER + ".Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** Starts the app as the launcher does: the manifest's launch intent. Returns the login screen. */
    public static Activity start() {
        resetProcessState();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(launch);
    }

    /** Types the id into the login screen's company field and presses Next. */
    public static void typeCompanyIdAndNext(Activity login, String companyId) {
        EditText field = login.findViewById(R.id.company_id);
        field.setText(companyId);
        login.findViewById(R.id.next_button).performClick();
        idle();
    }

    /**
     * Signs in as a new user does: starts the stand-in (unless this test already started one, e.g.
     * to change its data first), starts the app, types the stand-in's company URL, plays the
     * browser step, and returns the first module's activity.
     */
    public static Activity signIn() throws Exception {
        if (server == null)
            startServer();
        Activity login = start();
        typeCompanyIdAndNext(login, companyId());
        completeBrowserSignIn();
        return awaitActivity(com.zalbetia.mobile.ui.NavDrawerActivity.class);
    }

    /**
     * The browser step: waits for the intent the app starts for AppAuth, launches it, reads the
     * authorization URL the browser is sent to, GETs it from the stand-in without following the
     * redirect, and delivers the redirect URI as an ACTION_VIEW intent resolved through the
     * manifest (RedirectUriReceiverActivity, on to AuthorizationManagementActivity and AuthActivity).
     */
    public static void completeBrowserSignIn() throws Exception {
        String management = "net.openid.appauth.AuthorizationManagementActivity";
        launch(awaitStarted(activity(management)));
        Intent browse = awaitStarted(i -> Intent.ACTION_VIEW.equals(i.getAction()) && BROWSER.equals(i.getPackage()));
        String location = redirectOf(browse.getData().toString());
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE));
        launch(awaitStarted(activity(management)));
        launch(awaitStarted(activity("com.zalbetia.mobile.activity.AuthActivity")));
    }

    /** Matches started intents that resolve to the app activity of that class name. */
    public static java.util.function.Predicate<Intent> activity(String className) {
        return i -> resolve(i) != null && resolve(i).name.equals(className);
    }

    /** GETs a URL without following redirects and returns the Location header. */
    public static String redirectOf(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        try {
            int code = c.getResponseCode();
            if (code / 100 != 3)
                throw new AssertionError("authorize answered " + code + " for " + url);
            return c.getHeaderField("Location");
        } finally {
            c.disconnect();
        }
    }

    /** Same as launch(intent) (kept for callers; it no longer launches what the activity starts). */
    public static void deliver(Intent intent) {
        launch(intent);
    }

    /**
     * Launches the app activity an intent resolves to, as Android does in one task: the resumed
     * activity pauses; CLEAR_TOP (or singleTask) finishes the activities above a live instance, and
     * the instance itself unless it is singleTop/singleTask or the intent has SINGLE_TOP (then it
     * gets the intent), as does a singleTop one on top; otherwise a new instance comes up. Then the
     * activities it covers stop (unless it is translucent) and the finished ones end.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        ActivityInfo info = resolve(intent);
        if (info == null)
            throw new AssertionError("No activity of the app for " + intent);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            ActivityController<? extends Activity> top = top(), target = null;
            int at = -1;
            for (int i = 0; i < controllers.size(); i++)
                if (controllers.get(i).get().getClass() == cls && live(controllers.get(i)))
                    at = i;
            if (at >= 0 && (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (singleTop && controllers.get(at) == top))) {
                for (int i = at + 1; i < controllers.size(); i++)
                    controllers.get(i).get().finish();
                if (singleTop || singleTask)
                    target = controllers.get(at);
                else
                    controllers.get(at).get().finish();
            }
            for (ActivityController<? extends Activity> c : controllers)
                if (c != target && c.get().isResumed())
                    c.pause();
            if (target != null) {
                if (stopped.remove(target.get()))
                    target.restart();
                else if (target.get().isResumed())
                    target.pause();
                target.newIntent(intent).resume();
            } else {
                intent.setComponent(new ComponentName(info.packageName, info.name));
                target = Robolectric.buildActivity(cls, intent).create();
                controllers.add(target);
                if (target.get().isFinishing())
                    stopped.add(target.get()); // finished in onCreate: Android destroys it unstarted
                else
                    target.start().postCreate(null).resume().visible().topActivityResumed(true);
            }
            boolean covers = !target.get().isFinishing() && !translucent(info);
            for (ActivityController<? extends Activity> c : controllers)
                if (c != target && !c.get().isDestroyed() && (c.get().isFinishing() || covers))
                    end(c, c.get().isFinishing());
            settle();
            idle();
            return target.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean live(ActivityController<? extends Activity> c) {
        return !c.get().isFinishing() && !c.get().isDestroyed();
    }

    /** The activity on top of the task (the last launched that is not finishing), or null. */
    private static ActivityController<? extends Activity> top() {
        for (int i = controllers.size() - 1; i >= 0; i--)
            if (live(controllers.get(i)))
                return controllers.get(i);
        return null;
    }

    /** Pauses and stops an activity (if it is not already), and destroys it if asked. */
    private static void end(ActivityController<? extends Activity> c, boolean destroy) {
        try {
            if (c.get().isResumed())
                c.pause();
            if (stopped.add(c.get()))
                c.stop();
            if (destroy) {
                stopped.remove(c.get());
                c.destroy();
            }
        } catch (RuntimeException ignored) {
            // an activity Robolectric already ended
        }
    }

    /** Whether the activity's theme is translucent (Android leaves the ones below it started). */
    private static boolean translucent(ActivityInfo info) {
        if (info.getThemeResource() == 0)
            return false;
        android.content.res.Resources.Theme theme = RuntimeEnvironment.getApplication().getResources().newTheme();
        theme.applyStyle(info.getThemeResource(), true);
        android.content.res.TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * What Android does once activities have finished, unless an app activity they started is on
     * its way: ends them, and the activity below comes back to the front. True if one ended.
     */
    private static boolean settle() {
        drainStarted();
        if (started.stream().anyMatch(i -> resolve(i) != null))
            return false;
        boolean ended = false;
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                end(c, true);
                ended = true;
            }
        }
        ActivityController<? extends Activity> top = top();
        if (ended && top != null && !top.get().isResumed()) {
            if (stopped.remove(top.get()))
                top.restart();
            top.resume();
        }
        return ended;
    }

    /** The activity in front: the last launched that has not finished, or null. */
    public static Activity current() {
        ActivityController<? extends Activity> top = top();
        return top == null ? null : top.get();
    }

    /** The app activity an intent resolves to, or null (e.g. a browser's). */
    public static ActivityInfo resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() != null && !app.getPackageName().equals(intent.getComponent().getPackageName()))
            return null;
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName))
            return null;
        return ri.activityInfo;
    }

    /**
     * Runs what is due on the main looper (Robolectric pauses it; background threads post to it),
     * and ends the activities that finished meanwhile.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (settle())
            shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after TIMEOUT_MS. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end && Boolean.getBoolean("harness.log"))
                Thread.getAllStackTraces().forEach((t, st) -> System.out.println(t + "\n  " + java.util.Arrays.toString(st).replace(", ", "\n  ")));
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting for " + what + "; " + state() + ", busy threads " + busyThreads());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the harness sees, for failure messages: unclaimed started intents and launched activities. */
    public static String state() {
        drainStarted();
        StringBuilder b = new StringBuilder("started intents " + started + ", activities [");
        for (ActivityController<? extends Activity> c : controllers)
            b.append(c.get().getClass().getSimpleName()).append(c.get().isFinishing() ? " (finishing) " : " ");
        return b.append("]").toString();
    }

    /** Takes every intent started so far (activities) into the harness's list, oldest first. */
    private static void drainStarted() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> fresh = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null)
            fresh.add(0, i);
        started.addAll(fresh);
    }

    /** Removes and returns the first started intent that matches, or null. */
    public static Intent pollStarted(java.util.function.Predicate<Intent> match) {
        drainStarted();
        for (Iterator<Intent> it = started.iterator(); it.hasNext(); ) {
            Intent i = it.next();
            if (match.test(i)) {
                it.remove();
                return i;
            }
        }
        return null;
    }

    /**
     * Waits for a started intent that matches, removes it from the started list and returns it.
     * Other started intents stay in the list (nothing is launched meanwhile).
     */
    public static Intent awaitStarted(java.util.function.Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        waitUntil("a started intent", () -> (found[0] = pollStarted(match)) != null);
        return found[0];
    }

    /** Waits until the app starts an activity of the given class (or a subclass), launches it and returns it. */
    public static <T extends Activity> T awaitActivity(Class<T> type) {
        Intent intent = awaitStarted(i -> {
            ActivityInfo info = resolve(i);
            try {
                return info != null && type.isAssignableFrom(Class.forName(info.name));
            } catch (ClassNotFoundException e) {
                return false;
            }
        });
        return type.cast(launch(intent));
    }

    /** The controller of an activity the harness launched (to drive its lifecycle), or null. */
    public static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers)
            if (c.get() == activity)
                return c;
        return null;
    }

    /**
     * Ends the activities the harness launched (top first), waits until the app's background work
     * is done, stops the stand-in and resets the process-wide singletons. Call from @After.
     */
    public static void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--)
            if (!controllers.get(i).get().isDestroyed())
                end(controllers.get(i), true);
        controllers.clear();
        stopped.clear();
        started.clear();
        // The app's PerformanceTracker checks every 500 ms until its events stop, which may be
        // never; its process (the test's Application) ends here, and its pool with it.
        Application app = RuntimeEnvironment.getApplication();
        if (app instanceof ZalbetiaApplication)
            ((java.util.concurrent.ExecutorService) field(PerformanceTracker.class, "scheduler", ((ZalbetiaApplication) app).getPerformanceTracker())).shutdownNow();
        try {
            waitUntil("the app's background work to end", twice(Harness::quiet));
        } finally {
            stopServer();
            resetSingletons();
        }
        waitUntil("the app's background work to end", twice(Harness::quiet));
        if (field(com.zalbetia.mobile.model.Store.Provider.class, "store", null) != null) {
            resetSingletons();
            throw new AssertionError("A background task of the app made the Store again after the reset");
        }
    }

    /**
     * Launches the activities the app starts meanwhile and waits until no task of the app's pools
     * runs (a scheduled pool's later task may wait) and the main looper is idle: no call is in
     * flight, e.g. before the stand-in expires the tokens.
     */
    public static void awaitIdle() {
        waitUntil("the app's running work to end", twice(() -> launchStarted() && shadowOf(Looper.getMainLooper()).isIdle()
                && busyThreads().stream().allMatch(thread -> thread.contains("ThreadPoolExecutor.getTask"))));
    }

    /** Launches the app activities started meanwhile (as Android would); true, for use in wait conditions. */
    public static boolean launchStarted() {
        Intent next;
        while ((next = pollStarted(i -> resolve(i) != null)) != null)
            launch(next);
        return true;
    }

    /**
     * Whether the state held at this poll and the one before: a pool thread handed a task between
     * two of the app's steps still shows as waiting for one.
     */
    private static BooleanSupplier twice(BooleanSupplier state) {
        int[] polls = {0};
        return () -> (polls[0] = state.getAsBoolean() ? polls[0] + 1 : 0) > 1;
    }

    /** Whether the app's pools and the main looper have nothing to run (what the pools post runs first). */
    private static boolean quiet() {
        return busyThreads().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * The threads of the pools the app runs work on (AsyncTask's, the support loaders'
     * ModernAsyncTask's, RxJava's, its own and the GCM stand-in's executors) that run a task or hold a delayed one: a pool thread waiting for work
     * is in ThreadPoolExecutor.getTask, a scheduled pool's with a task due later in a timed wait.
     */
    public static List<String> busyThreads() {
        List<String> busy = new ArrayList<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            String name = t.getName();
            if (t == Thread.currentThread() || name.endsWith("(Evictor)")
                    || !(name.matches("(Modern)?AsyncTask #.*") || name.startsWith("pool-") || name.matches("Rx\\w+Scheduler-.*")))
                return;
            String frames = java.util.Arrays.toString(stack);
            if (!frames.contains("ThreadPoolExecutor.getTask") || frames.contains("DelayedWorkQueue.take") && frames.contains("awaitNanos"))
                busy.add(name + " " + frames);
        });
        return busy;
    }

    public static Object field(Class<?> type, String name, Object owner) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric keeps static state from test to test, and the next test's ZalbetiaApplication.onCreate
     * must not meet the earlier one's bus subscribers (Otto refuses a second producer) and singletons
     * (Picasso refuses a second one): drops them. Called by tearDown().
     */
    public static void resetSingletons() {
        idle();
        BusProvider.INSTANCE.reCreate();
        ExpressSession.Provider.setInstance(null);
        clear("com.squareup.picasso.Picasso", "singleton");
        clear("com.zalbetia.mobile.model.Store$Provider", "store");
        clear("com.zalbetia.mobile.support.notifications.NotificationsClient$Provider", "instance");
        clear("com.zalbetia.mobile.support.notifications.GCMManagerImpl$Provider", "instance");
        clear("com.zalbetia.mobile.analytics.ActivityLogger", "instance");
        clear("com.google.android.gms.gcm.GcmNetworkManager", "instance");
        clear("com.google.android.gms.gcm.GoogleCloudMessaging", "instance");
        com.zalbetia.mobile.presenter.FpPinPresenter.setShouldSkipAuthenticationNextTime(false);
        clear("android.support.v4.app.JobIntentService", "sClassWorkEnqueuer"); // holds the earlier app's JobScheduler
        clear("com.zalbetia.mobile.content.units.UnitsClient", "recentUnits");
        clear("com.zalbetia.mobile.content.units.UnitsClient", "recentUnitsWorkspace");
        clear("com.zalbetia.mobile.login.ZalbetiaAuthStore", "authState", ZalbetiaAuthStore.getInstance());
        clear("com.zalbetia.mobile.login.ZalbetiaAuth", "resolverQueue", com.zalbetia.mobile.login.ZalbetiaAuth.getInstance());
    }

    private static void clear(String className, String field) {
        clear(className, field, null);
    }

    private static void clear(String className, String field, Object owner) {
        try {
            java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            if (f.getType() == java.util.concurrent.ConcurrentLinkedQueue.class)
                ((java.util.Collection<?>) f.get(owner)).clear();
            else if (java.util.Map.class.isAssignableFrom(f.getType()))
                ((java.util.Map<?, ?>) f.get(owner)).clear();
            else
                f.set(owner, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
