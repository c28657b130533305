package com.zalbetia.mobile.pin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

/** The signed-in app and the user's steps on the PIN screens, for the PIN and settings tests. */
public final class PinFlow {

    private PinFlow() {
    }

    /**
     * Signs in as jdoe from the launcher (the harness) and returns the first module; with fast
     * authentication "optional" the app starts the fingerprint-or-PIN choice next. The stand-in's
     * re-authentication interval is 0 s, so any trip to the background asks again.
     */
    public static NavDrawerActivity signIn(boolean fingerprintEnrolled) throws Exception {
        ShadowFingerprintManager fp = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fp.setIsHardwareDetected(fingerprintEnrolled);
        fp.setDefaultFingerprints(fingerprintEnrolled ? 1 : 0);
        Harness.startServer();
        Harness.server().data().root().getAsJsonObject("mobileConfig").addProperty("fastAuthTimeoutSeconds", 0);
        return (NavDrawerActivity) Harness.signIn();
    }

    /** Taps the keypad of a PIN screen: the digits, then Next. */
    public static void enter(Activity pinScreen, String pin) {
        int[] digits = {R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4,
                R.id.digit5, R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9};
        // One tap at a time: ButterKnife ignores a click until the previous one's re-enable has run.
        for (char c : pin.toCharArray()) {
            pinScreen.findViewById(digits[c - '0']).performClick();
            Harness.idle();
        }
        pinScreen.findViewById(R.id.next).performClick();
        Harness.idle();
    }

    /** Hands a finished screen's result back to the activity that started it for a result. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Harness.idle();
    }

    /** The app goes to the background (its activity stops) for a moment and comes back. */
    public static void backgroundAndBack(org.robolectric.android.controller.ActivityController<?> shown) throws Exception {
        Thread.sleep(5);
        shown.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(5);
        shown.restart().resume();
        Harness.idle();
    }
}
