/*
 * Installs the AndroidKeyStore provider, signs in via PinFlow, picks fingerprint on
 * FpOrPinActivity and confirms the Done dialog, then checks the isFingerprintEnabled preference.
 * After the drawer activity goes to the background and back, it drives Robolectric's
 * ShadowFingerprintManager to fail once, expecting the retry text, and then to succeed, expecting
 * the prompt fragment to be gone.
 */
package com.zalbetia.mobile.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.FpOrPinActivity;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Fingerprint chosen after sign-in, then the fingerprint prompt when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /**
     * Fragment tag of the unlock prompt; both the lookup and the final null check depend on it.
     */
    private static final String PROMPT = "FpPinSetupViewActivityDelegate:ConfirmFingerprintDialogFragment";

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void fingerprintChosenAfterSignInUnlocksWhenTheAppComesBack() throws Exception {
        // Installed first so the provider exists before any code in the sign-in flow requests it.
        FakeAndroidKeyStore.install();
        PinFlow.signIn(true);
        FpOrPinActivity choose = Harness.awaitActivity(FpOrPinActivity.class);
        choose.findViewById(R.id.fingerprint_button).performClick();
        Harness.idle();
        DialogFragment confirm = (DialogFragment) choose.getSupportFragmentManager()
                .findFragmentByTag("FpOrPinActivity:TwoButtonDialogFragment");
        android.widget.Button done = ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // Checks that the positive button is the Done button before pressing it.
        assertEquals(choose.getString(R.string.button_done), done.getText().toString());
        done.performClick();
        NavDrawerActivity module = Harness.awaitActivity(NavDrawerActivity.class);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(module).getBoolean("isFingerprintEnabled", false));

        PinFlow.backgroundAndBack(Harness.controllerOf(module));
        DialogFragment prompt = (DialogFragment) module.getSupportFragmentManager().findFragmentByTag(PROMPT);
        // Shadow.extract gives the Robolectric shadow of the app's FingerprintManager, through
        // which the test reports sensor results.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // A failed read must keep the prompt open and put the retry text in its status view.
        sensor.authenticationFails();
        Harness.idle();
        assertEquals(module.getString(R.string.tryAgain),
                ((TextView) prompt.getDialog().findViewById(R.id.fingerprint_status)).getText().toString());
        sensor.authenticationSucceeds();
        Harness.idle();
        // A successful read dismisses the prompt, so its tag no longer finds a fragment.
        assertNull(module.getSupportFragmentManager().findFragmentByTag(PROMPT));
    }
}
