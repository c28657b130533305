/*
 * Shows a message as a long toast sized to the whole display, then finishes at once, so the
 * activity itself never stays on screen. Callers build the start intent with createIntent, which
 * carries the text under the "toast_text" extra, and onCreate reads it back with the same key.
 * Each lifecycle callback reports to InstrumentationCallbacks before calling super.
 */
package com.zalbetia.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appdynamics.eumagent.runtime.BuildInfo;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;

public class FullScreenToastActivity extends FragmentActivity {

    static {
        // Runs once when the class loads; any Throwable is ignored, so loading the class cannot
        // fail here.
        try {
            if (!BuildInfo.appdynamicsGeneratedBuildId_adcded60_fb24_44ce_96dd_83f69084bea3) {
                BuildInfo.appdynamicsGeneratedBuildId_adcded60_fb24_44ce_96dd_83f69084bea3 = true;
            }
        } catch (Throwable e) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation is notified before super.onCreate, the same order every overridden
        // callback here follows.
        InstrumentationCallbacks.onCreateCalled(this, savedInstanceState);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.full_screen_toast, (ViewGroup) findViewById(R.id.full_screen_toast));
        View frame = layout.findViewById(R.id.popup_frame);

        Display display = getWindowManager().getDefaultDisplay();
        // The frame takes the display's full width and height in pixels, for example 1080 by 1920,
        // so the toast covers the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth(), display.getHeight());
        frame.setLayoutParams(params);

        Intent intent = getIntent();
        String message = intent.getStringExtra("toast_text");
        ((TextView)layout.findViewById(R.id.msg)).setText(message);

        // Show the full-screen toast centered vertically
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

        // Finishing inside onCreate removes the activity right away; the toast was built on the
        // application context and keeps showing for its long duration.
        finish();
    }

    public static Intent createIntent(Context context, String message) {
        Intent intent = new Intent(context, FullScreenToastActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity, such as a service or the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("toast_text", message);
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        InstrumentationCallbacks.dispatchTouchEventCalled(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        InstrumentationCallbacks.onConfigurationChangedCalled(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onDestroy() {
        InstrumentationCallbacks.onDestroyCalled(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        InstrumentationCallbacks.onPauseCalled(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        InstrumentationCallbacks.onRestartCalled(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        InstrumentationCallbacks.onResumeCalled(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        InstrumentationCallbacks.onStartCalled(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        InstrumentationCallbacks.onStopCalled(this);
        super.onStop();
    }

}
