// Stand-in for the AppDynamics agent's InstrumentationCallbacks (the agent is not on the build's
// class path). Only the hooks the app calls. Hooks that take the place of an Android call (setting a
// click listener, reading a connection's stream) make that call; hooks the code calls beside its own
// Android call (loadUrl, onPageFinished, lifecycle, network steps) only note the event.
package com.appdynamics.eumagent.runtime;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public final class InstrumentationCallbacks {

    /** The activity last resumed, read by the agent's window-state helper. */
    public static WeakReference<Activity> currentActivity;

    private InstrumentationCallbacks() {
    }

    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnItemClickListenerCalled(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    public static void loadUrlCalled(WebView webView) {
    }

    public static void onPageFinishedCalled(WebViewClient client, WebView view, String url) {
    }

    public static void onCreateCalled(Object component, Bundle savedInstanceState) {
    }

    public static void dispatchTouchEventCalled(Activity activity, MotionEvent event) {
    }

    public static void onConfigurationChangedCalled(Object component, Configuration configuration) {
    }

    public static void onStartCalled(Object component) {
    }

    public static void onRestartCalled(Object component) {
    }

    public static void onResumeCalled(Object component) {
        if (component instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) component);
        }
    }

    public static void onPauseCalled(Object component) {
    }

    public static void onStopCalled(Object component) {
    }

    public static void onDestroyCalled(Object component) {
        if (currentActivity != null && currentActivity.get() == component) {
            currentActivity = null;
        }
    }

    public static void requestAboutToBeSent(HttpURLConnection connection) {
    }

    public static void requestSent(HttpURLConnection connection) {
    }

    public static void requestHarvestable(HttpURLConnection connection) {
    }

    public static void networkError(HttpURLConnection connection, IOException e) {
    }

    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static InputStream getErrorStream(HttpURLConnection connection) {
        return connection.getErrorStream();
    }
}
