/*
 * Drives the PIN screens that follow sign-in through Robolectric with PinFlow and Harness:
 * choosing and confirming a PIN, unlocking after the app returns from the background, and the wipe
 * on the third wrong entry. signInWithPin is the shared setup for the later tests. It signs in
 * without a fingerprint sensor, waits for the choice screen and the PIN setup screen, enters the
 * PIN twice and hands the result back to the choice screen. storedPin reads the kept value through
 * PinStore from the named preferences file, and tests check it with CryptoUtil.isAuthentic rather
 * than by equality.
 */
package com.zalbetia.mobile.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ChooseYourPinActivity;
import com.zalbetia.mobile.activity.FpOrPinActivity;
import com.zalbetia.mobile.activity.FpPinAuthenticationActivity;
import com.zalbetia.mobile.activity.LoginActivity;
import com.zalbetia.mobile.common.security.CryptoUtil;
import com.zalbetia.mobile.database.PinStore;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN steps after sign-in, from the fingerprint-or-PIN choice to the unlock. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    /**
     * Reads the current text of a TextView on a PIN screen; used for both header and subheader.
     */
    static String header(Activity pinScreen, int id) {
        return ((TextView) pinScreen.findViewById(id)).getText().toString();
    }

    public static String storedPin() {
        ZalbetiaApplication app = (ZalbetiaApplication) RuntimeEnvironment.getApplication();
        // Returns the empty string once the PIN has been wiped, as the third-wrong-PIN test
        // checks.
        return new PinStore(app, app.getSharedPreferences("zalbetiaSharedPreferences", 0)).getPin();
    }

    /** Signs in (no fingerprint sensor), sets the PIN on the screen the app opens, returns the module shown next. */
    static NavDrawerActivity signInWithPin(String pin) throws Exception {
        PinFlow.signIn(false);
        FpOrPinActivity choose = Harness.awaitActivity(FpOrPinActivity.class);
        // With no fingerprint sensor the choice screen opens PIN setup by itself, so unlike the
        // first test nothing is tapped here.
        ChooseYourPinActivity setup = Harness.awaitActivity(ChooseYourPinActivity.class);
        PinFlow.enter(setup, pin);
        // The second entry is the confirmation; a matching pair finishes the setup screen with
        // RESULT_OK.
        PinFlow.enter(setup, pin);
        // Robolectric does not deliver activity results, so the setup screen's result is passed to
        // the choice screen by hand.
        PinFlow.returnResult(setup, choose);
        return Harness.awaitActivity(NavDrawerActivity.class);
    }

    @Test
    public void choosesPinAfterSignInAndConfirmsItTwice() throws Exception {
        // With a fingerprint enrolled the choice screen waits for the user, so the test taps setup
        // PIN itself.
        PinFlow.signIn(true);
        FpOrPinActivity choose = Harness.awaitActivity(FpOrPinActivity.class);
        // Fast authentication is optional for this company, so the user may skip.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.skip_for_now_button).getVisibility());
        choose.findViewById(R.id.setup_pin_button).performClick();
        ChooseYourPinActivity setup = Harness.awaitActivity(ChooseYourPinActivity.class);
        PinFlow.enter(setup, "1234");
        assertEquals(setup.getString(R.string.confirmPIN), header(setup, R.id.header));
        PinFlow.enter(setup, "4321");
        // A mismatch keeps the screen open and asks again rather than restarting the choice.
        assertEquals(setup.getString(R.string.pinsDontMatch), header(setup, R.id.header));
        assertFalse(setup.isFinishing());
        // Entering 1234 again now matches, so the first entry was kept across the mismatch.
        PinFlow.enter(setup, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        PinFlow.returnResult(setup, choose);
        Harness.awaitActivity(NavDrawerActivity.class);
        // Checked with isAuthentic, since the stored value is not compared to the plain digits.
        assertTrue(CryptoUtil.isAuthentic("1234", storedPin()));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(setup).getBoolean("isPinEnabled", false));
    }

    @Test
    public void unlocksWithThePinAfterTheAppComesBack() throws Exception {
        NavDrawerActivity module = signInWithPin("2580");
        // PinFlow sets the re-authentication interval to 0 s, so this short trip to the background
        // is enough to bring up the unlock screen.
        PinFlow.backgroundAndBack(Harness.controllerOf(module));
        FpPinAuthenticationActivity unlock = Harness.awaitActivity(FpPinAuthenticationActivity.class);
        assertEquals(unlock.getString(R.string.enterPIN), header(unlock, R.id.fp_pin_header));
        PinFlow.enter(unlock, "2580");
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    public void thirdWrongPinWipesThePinAndSignsOut() throws Exception {
        NavDrawerActivity module = signInWithPin("2580");
        PinFlow.backgroundAndBack(Harness.controllerOf(module));
        FpPinAuthenticationActivity unlock = Harness.awaitActivity(FpPinAuthenticationActivity.class);
        PinFlow.enter(unlock, "1111");
        assertEquals(unlock.getString(R.string.incorrectPIN), header(unlock, R.id.fp_pin_header));
        // Three attempts in all: after one wrong PIN, 2 are left and after two, 1.
        assertEquals("2 attempts left", header(unlock, R.id.fp_pin_subheader));
        PinFlow.enter(unlock, "2222");
        assertEquals("1 attempts left", header(unlock, R.id.fp_pin_subheader));
        // Two wrong entries leave the stored PIN in place; only the third clears it.
        assertTrue(CryptoUtil.isAuthentic("2580", storedPin()));
        PinFlow.enter(unlock, "3333");
        assertEquals("", storedPin());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(unlock).getBoolean("isPinEnabled", false));
        // The third failure also ends the session, not just the PIN.
        assertNull(ExpressSession.Provider.getInstance(unlock).getSessionProduction());
        // The sign-out notice is found by the tag the activity gives its dialog fragment.
        DialogFragment dialog = (DialogFragment) unlock.getSupportFragmentManager()
                .findFragmentByTag("FpPinAuthenticationActivity:TwoButtonDialogFragment");
        assertEquals(unlock.getString(R.string.logged_out),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the notice leads to the login screen.
        Harness.awaitActivity(LoginActivity.class);
    }
}
