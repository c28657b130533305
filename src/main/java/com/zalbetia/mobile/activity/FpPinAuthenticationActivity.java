/*
 * Shows a numeric keypad screen that checks a PIN, either opened from settings with a toolbar or
 * as a full-screen step in fingerprint login. Each key press goes to the injected presenter, and
 * the header, subheader and entered-PIN text are then read back from the presenter. The presenter
 * calls back into this view to finish with a result or to log out. When the device supports the
 * fingerprint API, a sensor delegate listens only between onResume and onPause and reports to the
 * same presenter. A logout shows a non-cancelable dialog, found later by a fixed tag, whose button
 * returns to the login screen.
 */
package com.zalbetia.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.FingerprintSensorDelegate;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.fragment.TwoButtonDialogFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.presenter.IFpPinContract;

import javax.inject.Inject;

/**
 * This activity is available from the settings menu and also as an authentication option when Fingerprint login is chosen
 */
public class FpPinAuthenticationActivity extends InjectingActivity implements IFpPinContract.AuthenticationView {

    /**
     * Intent extra keys; both are read with a default of false, so an intent without them means
     * the login-flow mode with the disable-fingerprint title.
     */
    private static final String KEY_IS_CALLED_FROM_SETTINGS = "keyIsCalledFromSettings";
    private static final String KEY_IS_CHANGE_PIN = "keyIsChangePin";
    /**
     * Tag shared by logout, which shows the dialog, and restoreDialogListener, which finds it
     * again to reattach the button listener.
     */
    private static final String DIALOG_TAG = "FpPinAuthenticationActivity:TwoButtonDialogFragment";

    @Bind (R.id.fp_pin_header) TextView mHeader;
    @Bind (R.id.fp_pin_subheader) TextView mSubheader;
    @Bind (R.id.current_pin) TextView mPinTextView;
    @Bind (R.id.cancel_next_layout) LinearLayout mCancelNextLayout;
    @Bind (R.id.divider) View mDivider;
    @Bind (R.id.digit1) Button mDigit1;
    @Bind (R.id.digit2) Button mDigit2;
    @Bind (R.id.digit3) Button mDigit3;
    @Bind (R.id.digit4) Button mDigit4;
    @Bind (R.id.digit5) Button mDigit5;
    @Bind (R.id.digit6) Button mDigit6;
    @Bind (R.id.digit7) Button mDigit7;
    @Bind (R.id.digit8) Button mDigit8;
    @Bind (R.id.digit9) Button mDigit9;
    @Bind (R.id.backspace) ImageButton mBackspace;
    @Bind (R.id.digit0) Button mDigit0;
    @Bind (R.id.next) ImageButton mNext;

    /**
     * Filled in by injectWith; onCreate uses them right after super.onCreate.
     */
    @Inject IFpPinContract.Presenter mFpPinPresenter;
    @Inject LoginController mLoginController;
    @Inject ISessionHelper mSessionHelper;

    /**
     * Assigned in onResume from the intent; onCreate reads the same extra into a local of the same
     * name instead.
     */
    private boolean calledFromSettings;
    /**
     * Stays null when the fingerprint API is unsupported, so onResume and onPause check it before
     * use.
     */
    private FingerprintSensorDelegate fingerprintDelegate;

    /**
     * Used when starting activity from settings
     * @param activity caller activity
     * @param calledFromSettings is it called from settings screen?
     * @param isChangePin whether the action bar title is for resetting the PIN or for disabling fingerprint login
     * @return intent to start activity
     */
    public static Intent getIntentForStartActivity(final Activity activity,
                                                   final boolean calledFromSettings,
                                                   final boolean isChangePin) {
        // For example, (activity, true, true) opens the settings layout with the reset-PIN title,
        // while (activity, true, false) shows the disable-fingerprint title.
        Intent startActivity = new Intent(activity, FpPinAuthenticationActivity.class);
        startActivity.putExtra(KEY_IS_CALLED_FROM_SETTINGS, calledFromSettings);
        startActivity.putExtra(KEY_IS_CHANGE_PIN, isChangePin);
        return startActivity;
    }

    /**
     * Same as above with isChangePin set to false
     * @param activity caller activity
     * @param calledFromSettings is it called from settings screen?
     * @return intent to start activity
     */
    public static Intent getIntentForStartActivity(final Activity activity,
                                                   final boolean calledFromSettings) {
        return getIntentForStartActivity(activity, calledFromSettings, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to false, so with no intent the activity uses the no-action-bar theme and the
        // full-screen layout.
        boolean calledFromSettings = false;
        Intent intent = getIntent();
        if (null != intent) {
            calledFromSettings = intent.getBooleanExtra(KEY_IS_CALLED_FROM_SETTINGS, false);
        }
        if (!calledFromSettings) {
            setTheme(R.style.Theme_zalbetia_Light_NoActionBar);
        }
        super.onCreate(savedInstanceState); //super.onCreate requires setTheme first
        // The settings layout holds the toolbar looked up below; the other layout is used for the
        // login flow.
        setContentView(calledFromSettings ? R.layout.fp_pin_authentication_controls : R.layout.fp_fragment_pin_auth);
        ButterKnife.bind(this);

        // In authentication, we don't need these views
        mSubheader.setVisibility(View.GONE);
        mCancelNextLayout.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);

        // The view is attached before startPinAuthentication so the presenter can call back into
        // it at once.
        mFpPinPresenter.setAuthenticationView(this);
        // Authentication starts only on a fresh launch; after recreation the presenter's state is
        // brought back by restoreModel in onResume instead.
        if (null == savedInstanceState) {
            mFpPinPresenter.startPinAuthentication();
        }
        if (calledFromSettings) {
            if (null != intent) {
                Toolbar toolbar = (Toolbar) findViewById(R.id.fp_pin_authentication_toolbar);
                setSupportActionBar(toolbar);
                boolean isChangePin = intent.getBooleanExtra(KEY_IS_CHANGE_PIN, false);
                // Set Title
                final ActionBar fpActionBar = getSupportActionBar();
                fpActionBar.setDisplayHomeAsUpEnabled(true);
                fpActionBar.setTitle(getString(isChangePin ?
                        R.string.fingerprint_login_reset_pin :
                        R.string.side_nav_disable_fingerprint_login));
            }
        }

        // If device supports fingerprint, then deploy it!
        if (AndroidUtil.isFingerprintApiSupported()) {
            fingerprintDelegate = new FingerprintSensorDelegate(getApplicationContext(), mFpPinPresenter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before refreshPinViews so the header and PIN text reflect the restored state.
        mFpPinPresenter.restoreModel();
        // A dialog found by tag after recreation has no listener from this instance, so it is
        // reattached here; without this its button would not return to login.
        restoreDialogListener();

        Intent intent = getIntent();
        if (null != intent) {
            calledFromSettings = intent.getBooleanExtra(KEY_IS_CALLED_FROM_SETTINGS, false);
            mFpPinPresenter.setIsSettingsActivity(calledFromSettings);
        }

        refreshPinViews();

        if (fingerprintDelegate != null) {
            // Started on every resume and stopped in onPause, so the sensor is only in use while
            // the screen is in front.
            fingerprintDelegate.startListening(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The toolbar's up arrow counts as a cancel: the activity ends with RESULT_CANCELED.
        if (android.R.id.home == item.getItemId()) {
            finishActivity(false);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fingerprintDelegate != null) {
            fingerprintDelegate.stopListening();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored in the login flow, so the user can leave only by finishing
        // authentication or through logout; from settings it behaves as usual.
        if (mFpPinPresenter.isSettingsActivity()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void injectWith(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @OnClick ({R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5, R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9, R.id.backspace, R.id.next})
    public void onClick(View view) {
        // Digits are sent as characters '0' to '9'; an id with no case still falls through to the
        // refresh below.
        switch (view.getId()) {
            case R.id.digit0:
                mFpPinPresenter.onDigitAuth('0');
                break;
            case R.id.digit1:
                mFpPinPresenter.onDigitAuth('1');
                break;
            case R.id.digit2:
                mFpPinPresenter.onDigitAuth('2');
                break;
            case R.id.digit3:
                mFpPinPresenter.onDigitAuth('3');
                break;
            case R.id.digit4:
                mFpPinPresenter.onDigitAuth('4');
                break;
            case R.id.digit5:
                mFpPinPresenter.onDigitAuth('5');
                break;
            case R.id.digit6:
                mFpPinPresenter.onDigitAuth('6');
                break;
            case R.id.digit7:
                mFpPinPresenter.onDigitAuth('7');
                break;
            case R.id.digit8:
                mFpPinPresenter.onDigitAuth('8');
                break;
            case R.id.digit9:
                mFpPinPresenter.onDigitAuth('9');
                break;
            case R.id.backspace:
                mFpPinPresenter.onBackspaceAuth();
                break;
            case R.id.next:
                mFpPinPresenter.authenticatePin();
                break;
        }
        // Runs after every key, including next, so the screen shows whatever header and PIN text
        // the presenter now reports.
        refreshPinViews();
    }

    private void refreshPinViews() {
        mHeader.setText(mFpPinPresenter.getAuthHeaderText());
        mSubheader.setText(mFpPinPresenter.getAuthSubheaderText());
        mPinTextView.setText(mFpPinPresenter.getPinEnteredByUser());
    }

    /**
     * Opens LoginActivity, then finishes with RESULT_CANCELED so the caller treats this screen as
     * failed.
     */
    final void returnToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        setResult(Activity.RESULT_CANCELED); //Return failure
        finish();
    }

    private void setDialogListener(final TwoButtonDialogFragment dialogFragment) {
        // Null when no dialog is showing under DIALOG_TAG, in which case nothing is attached.
        if (null != dialogFragment) {
            dialogFragment.setOnPositiveButtonClickedListener(new TwoButtonDialogFragment
                    .IOnButtonClickedListener() {
                @Override
                public void onButtonClicked() {
                    returnToLogin();
                }
            });
        }
    }

    private void restoreDialogListener() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        TwoButtonDialogFragment twoButtonDialogFragment = (TwoButtonDialogFragment) fragmentManager
                .findFragmentByTag(DIALOG_TAG);
        setDialogListener(twoButtonDialogFragment);
    }

    /**
     * Called back by the presenter: true gives RESULT_OK, false gives RESULT_CANCELED, and the
     * activity closes either way.
     */
    @Override
    public void finishActivity(boolean isPinAuthenticationSucceeded) {
        this.setResult(isPinAuthenticationSucceeded ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }

    // Logs out and prompts the user to log in again.
    @Override
    public void logout() {
        // Presenter state, the server session and the local session are cleared before any UI is
        // shown, so they are cleared even when the activity is already finishing.
        MLog.d("logout");
        mFpPinPresenter.reset(true);
        // Trigger logout request
        mLoginController.logout();
        mSessionHelper.setSession(null);
        // A finishing activity should not show a dialog, so it then only clears state.
        if (!isFinishing()) {
            // Check if dialog is already being displayed
            FragmentManager fragmentManager = getSupportFragmentManager();
            TwoButtonDialogFragment twoButtonDialogFragment = (TwoButtonDialogFragment)
                    fragmentManager
                        .findFragmentByTag(DIALOG_TAG);
            // Only one dialog is ever shown; a second logout while it is up goes straight to the
            // login screen instead.
            if (twoButtonDialogFragment == null) {
                // Prompt the user with a dialog, hitting okay returns to the login screen
                twoButtonDialogFragment =
                        TwoButtonDialogFragment.newInstance(getString(R.string.please_log_in),
                                getString(R.string.logged_out),
                                getString(R.string.log_in),
                                null);
                twoButtonDialogFragment.setCancelable(false); // only pressing ok can dismiss it
                setDialogListener(twoButtonDialogFragment);
                twoButtonDialogFragment.show(fragmentManager, DIALOG_TAG);
            } else {
                returnToLogin();
            }
        }
    }
}
