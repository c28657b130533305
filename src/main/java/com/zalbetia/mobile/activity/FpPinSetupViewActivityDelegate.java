/*
 * Carries out the fingerprint/PIN setup view for a host activity. The presenter drives it through
 * the show and finish methods, which start other activities, show dialogs found by fragment tag,
 * or set the activity result. Logout clears the presenter, login controller and session, then
 * shows a non-cancelable session-expired dialog whose OK button leads to LoginActivity. The host
 * must forward onResume and onPause: onResume rebinds the OK listener to a dialog already held by
 * the fragment manager, and onPause sends a logging-out activity to the login screen even if OK is
 * never pressed.
 */
package com.zalbetia.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.fragment.ConfirmFingerprintDialogFragment;
import com.zalbetia.mobile.fragment.TwoButtonDialogFragment;
import com.zalbetia.mobile.fragment.TwoButtonDialogFragment.IOnButtonClickedListener;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.presenter.IFpPinContract.Presenter;
import com.zalbetia.mobile.presenter.IFpPinContract.SetupView;

/**
 * Implements the fingerprint/PIN setup view on top of an activity.
 */
public class FpPinSetupViewActivityDelegate implements SetupView {
    private final LoginController loginController;
    private final AppCompatActivity activity;
    private final Presenter presenter;
    private final ISessionHelper sessionHelper;

    public FpPinSetupViewActivityDelegate(
            final AppCompatActivity activity,
            final LoginController loginController,
            final ISessionHelper sessionHelper,
            final Presenter presenter) {

        this.activity = activity;
        this.loginController = loginController;
        this.sessionHelper = sessionHelper;
        this.presenter = presenter;
    }

    /**
     * Set only in logout, and only when the activity is not finishing; it is never cleared, so
     * every later onPause of this delegate goes to login.
     */
    private boolean loggingOut = false;

    public boolean onResume() {
        return reattachOkDialogListener();
    }

    public void onPause() {
        if (loggingOut) {
            navigateToLogin();
        }
    }

    /**
     * Starts LoginActivity and finishes the host, so back does not return to this screen.
     */
    final void navigateToLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    private void attachButtonListener(TwoButtonDialogFragment fragment) {
        if (fragment != null) {
            fragment.setOnPositiveButtonClickedListener(new IOnButtonClickedListener() {
                @Override
                public void onButtonClicked() {
                    navigateToLogin();
                }
            });
        }
    }

    /**
     * Reattaches the listener to an OK dialog that is already shown; returns true if there is none.
     */
    private boolean reattachOkDialogListener() {
        // The dialog is looked up by the same tag logout shows it under, and the listener is set
        // again so OK is wired to this delegate's activity; the cast throws ClassCastException if
        // that tag holds another fragment type.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentByTag(
                "FpPinAuthenticationActivity:OkDialogFragment");
        attachButtonListener((TwoButtonDialogFragment) fragment);

        // A true result means no session-expired dialog is pending.
        return fragment == null;
    }

    @Override
    public void showPinDialog() {
        MLog.d("showPinDialog");
        activity.startActivity(FpPinAuthenticationActivity.getIntentForStartActivity(activity, false));
    }

    @Override
    public void showFpDialog() {
        MLog.d("showFpDialog");
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag check keeps a second confirm dialog from stacking on one already shown, for
        // example after a repeated call.
        if (fragmentManager.findFragmentByTag("FpPinSetupViewActivityDelegate:ConfirmFingerprintDialogFragment") == null) {
            ConfirmFingerprintDialogFragment dialogFragment = new ConfirmFingerprintDialogFragment();
            dialogFragment.setCancelable(false);
            dialogFragment.show(
                    activity.getSupportFragmentManager(),
                    "FpPinSetupViewActivityDelegate:ConfirmFingerprintDialogFragment");
        }
    }

    @Override
    public void showSetupDialog() {
        MLog.d("showSetupDialog");
        activity.startActivity(new Intent(activity, FpOrPinActivity.class));
        activity.finish();
    }

    @Override
    public void finishActivity(final boolean result) {
        // A result of true maps to RESULT_OK and false to RESULT_CANCELED, and this is what the
        // activity that started this one for a result receives.
        activity.setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void logout() {
        MLog.d("delegate:logout");

        // Session state is cleared before any UI work, so it is gone even when the activity is
        // finishing and no dialog appears.
        presenter.reset(true);
        loginController.logout();
        sessionHelper.setSession(null);

        if (!activity.isFinishing()) {
            loggingOut = true;

            // Show a dialog with an OK button that leads to the login screen
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            TwoButtonDialogFragment dialogFragment = (TwoButtonDialogFragment) fragmentManager
                    .findFragmentByTag("FpPinAuthenticationActivity:OkDialogFragment");
            // If the dialog is already shown, a second logout goes straight to login instead of
            // adding another dialog.
            if (dialogFragment == null) {
                dialogFragment = TwoButtonDialogFragment.newInstance(activity.getString(R.string.title_session_expired),
                        activity.getString(R.string.msg_session_expired_fp),
                        activity.getString(R.string.str_ok_uc),
                        null,
                        true);
                // Not cancelable, so OK is the only way out other than leaving the screen, and
                // onPause covers that case.
                dialogFragment.setCancelable(false);

                attachButtonListener(dialogFragment);

                dialogFragment.show(activity.getSupportFragmentManager(), "FpPinAuthenticationActivity:OkDialogFragment");
            } else {
                navigateToLogin();
            }
        }
    }

}
