/*
 * Checks when FpPinPresenter asks the user to authenticate again and which dialog it picks. The
 * presenter helper sets the fingerprint sensor shadow, writes a fast-auth state with a 300 s
 * interval into the preferences, and wires two test doubles: a foreground provider whose
 * background time the test controls, and a view that records each dialog it is told to show.
 * askAfter sets the last authentication time and the background time relative to now, reloads the
 * presenter's model, then calls ensureUserIsAuthenticated. It returns the recorded calls joined by
 * commas, which is the empty string when nothing was asked.
 */
package com.zalbetia.mobile.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;

import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ResourceProvider;
import com.zalbetia.mobile.database.PinStore;
import com.zalbetia.mobile.presenter.FpPinPresenter;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

/** The rules FpPinPresenter decides by: when to ask again and with what. */
@RunWith(RobolectricTestRunner.class)
public class FpPinPresenterTest {

    private final ZalbetiaApplication app = (ZalbetiaApplication) RuntimeEnvironment.getApplication();
    /**
     * Default preferences, passed to the presenter beside the named file; PinTest reads
     * isPinEnabled from this same default file after a PIN is set up.
     */
    private final SharedPreferences secure = PreferenceManager.getDefaultSharedPreferences(app);
    private final SharedPreferences prefs = app.getSharedPreferences("zalbetiaSharedPreferences", 0);
    private final List<String> shown = new ArrayList<>();
    /**
     * Read by the overridden getTimeAppWasLastPushedToBackgroundMillis, so askAfter can place the
     * trip to the background at any moment without stopping an activity.
     */
    private long backgroundedAt;

    @After
    public void tearDown() {
        Harness.tearDown(); // the app's process singletons (bus producers) for the next test
    }

    /** The presenter as ActivityModule builds it, for fast auth "state" with a 300 s interval. */
    private FpPinPresenter presenter(String state, boolean fingerprint) {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(fingerprint);
        sensor.setDefaultFingerprints(fingerprint ? 1 : 0);
        // Writes the state and the 300 s interval into prefs the way a server config response
        // does; the presenter built below is given this same prefs object.
        FpPinPresenter.onGetMobileConfigServerResponse(prefs, state, 300, true, false);
        AppForegroundStateProvider foreground = new AppForegroundStateProvider(app) {
            @Override
            public long getTimeAppWasLastPushedToBackgroundMillis() {
                return backgroundedAt;
            }
        };
        FpPinPresenter p = new FpPinPresenter(new AndroidUtil(app), foreground, new PinStore(app, prefs),
                new ResourceProvider(app), secure, prefs);
        p.setSetupView(new IFpPinContract.SetupView() {
            public void showSetupDialog() { shown.add("setup"); }
            public void showPinDialog() { shown.add("pin"); }
            public void showFpDialog() { shown.add("fp"); }
            public void finishActivity(boolean ok) { shown.add("finish " + ok); }
            public void logout() { shown.add("logout"); }
        });
        return p;
    }

    /** The user last authenticated `authAgo` ms ago and the app went to the background `bgAgo` ms ago. */
    private String askAfter(FpPinPresenter p, long authAgo, long bgAgo) {
        long now = System.currentTimeMillis();
        // commit writes synchronously, so both values are in the file before restoreModel reads
        // the model back.
        prefs.edit().putBoolean("keyIsAuthenticated", true).putLong("keyLastAuthenticatedTimeMillis", now - authAgo).commit();
        backgroundedAt = now - bgAgo;
        p.restoreModel();
        // Cleared after the reload so the returned string holds only what this one
        // ensureUserIsAuthenticated call showed.
        shown.clear();
        p.ensureUserIsAuthenticated();
        return String.join(",", shown);
    }

    @Test
    public void asksAgainOnlyAfterTheIntervalInTheBackgroundSinceTheLastAuthentication() {
        FpPinPresenter p = presenter("optional", false);
        // Authenticated 500 s ago and backgrounded 400 s ago: 400 s is past the 300 s interval and
        // the trip came after the authentication, so only the lack of PIN or fingerprint keeps it
        // silent.
        assertEquals("", askAfter(p, 500_000, 400_000)); // optional and nothing turned on
        p.setIsPinEnabled(true);
        assertEquals("pin", askAfter(p, 500_000, 400_000));
        // 100 s in the background is under the 300 s interval, so no prompt.
        assertEquals("", askAfter(p, 500_000, 100_000)); // back within 300 s
        // The authentication 300 s ago came after the trip to the background 400 s ago, so that
        // trip no longer counts.
        assertEquals("", askAfter(p, 300_000, 400_000)); // authenticated after going to the background
        // A static flag, so it holds for the next check on any presenter and is consumed by that
        // check.
        FpPinPresenter.setShouldSkipAuthenticationNextTime(true);
        assertEquals("", askAfter(p, 500_000, 400_000)); // skipped once ...
        assertEquals("pin", askAfter(p, 500_000, 400_000)); // ... only once

        p = presenter("disabled", false);
        assertEquals("", askAfter(p, 500_000, 400_000));
        // Required state with an enrolled fingerprint: with the PIN off, the user is sent to setup
        // instead of a PIN or fingerprint prompt.
        p = presenter("required", true);
        p.setIsPinEnabled(false);
        assertEquals("setup", askAfter(p, 500_000, 400_000));
        p.setIsFpEnabled(true);
        p.setIsPinEnabled(true);
        assertEquals("fp", askAfter(p, 500_000, 400_000)); // fingerprint before PIN
    }

    @Test
    public void theSetupPromptAsksOnceWhenOptionalAndTurnsNothingOn() {
        FpPinPresenter p = presenter("optional", true);
        // The first call shows the prompt and returns true; the second returns false, so the
        // optional prompt is shown once.
        assertTrue(p.maybeAskUserToSetupFpPinAuthenticaton());
        assertFalse(p.maybeAskUserToSetupFpPinAuthenticaton());
        assertFalse(p.isFpEnabled());
        // Nothing was turned on by the prompt, so even past the interval no dialog follows.
        assertEquals("", askAfter(p, 500_000, 400_000));
    }
}
