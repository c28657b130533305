package com.zalbetia.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.fragment.TwoButtonDialogFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;

import javax.inject.Inject;

/**
 * Lets the user pick fingerprint or a PIN, or skip, then moves on to the initial destination and
 * finishes.
 */
public class FpOrPinActivity extends InjectingActivity
{
    @Bind(R.id.fingerprint_button)
    Button mFingerprintButton;
    @Bind(R.id.setup_pin_button)
    Button mSetupPinButton;
    @Bind(R.id.skip_for_now_button)
    TextView mSkipForNowButton;

    @Inject
    LoginController mLoginController;
    @Inject
    ISessionHelper mSessionHelper;
    @Inject
    IFpPinContract.Presenter mFpPinPresenter;
    @Inject
    UserInfo mUserInfo;

    private FpPinSetupViewActivityDelegate setupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_screen);
        ButterKnife.bind(this);

        // The presenter reports setup state back through this delegate, so it is attached before
        // any setup step can start.
        setupView = new FpPinSetupViewActivityDelegate(this, mLoginController, mSessionHelper, mFpPinPresenter);
        mFpPinPresenter.setSetupView(setupView);

        // if the device doesn't support FP as an option, skip FP selection and go straight to PIN
        AndroidUtil androidUtil = new AndroidUtil(getApplicationContext());
        if (!androidUtil.isFingerprintAvailable()) {
            // The PIN screen opens on top. Its result still comes back to this activity under
            // request code 99.
            startPinSetup();
        }

        mSkipForNowButton.setVisibility(mFpPinPresenter.isSkipForNowVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFpPinPresenter.restoreModel();
        setupView.onResume();
        // A dialog restored by the fragment manager is found by tag, and its button listeners are
        // set again here.
        restoreDialogListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 99 is the request code used by startPinSetup. A cancelled PIN setup keeps the user here
        // only while fingerprint is off and authentication is required. Every other outcome
        // proceeds.
        if( requestCode == 99 ) {
            if (Activity.RESULT_OK == resultCode) {
                goToInitialDestination();
            } else if (!mFpPinPresenter.isFpEnabled() && mFpPinPresenter.isAuthenticationRequired()) {
                // FP not enabled and authentication still required: stay on this screen
            } else {
                goToInitialDestination();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When authentication is required, back is swallowed and super is never called, so setup
        // cannot be left this way.
        if(!mFpPinPresenter.isAuthenticationRequired()) {
            skipSetup();
        }
        // else: do nothing
    }

    @Override
    protected void injectWith(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    private void connectDialogListeners(TwoButtonDialogFragment dialogFragment) {
        if(dialogFragment != null) {
            MLog.d("connectSetupPinDialogListeners");
            // Both buttons mark fingerprint as enabled. The negative one also launches PIN setup.
            dialogFragment.setOnPositiveButtonClickedListener(new TwoButtonDialogFragment.IOnButtonClickedListener() {
                @Override
                public void onButtonClicked() {
                    MLog.d("onFingerprintButtonClicked: positive");
                    completeFingerprintSetup();
                }
            });

            dialogFragment.setOnNegativeButtonClickedListener(new TwoButtonDialogFragment.IOnButtonClickedListener() {
                @Override
                public void onButtonClicked() {
                    MLog.d("onFingerprintButtonClicked: negative");
                    completeFingerprintSetup();
                    startPinSetup();
                }
            });
        }
    }

    private void restoreDialogListeners() {
        // The tag must match the one used in onFingerprintButtonClicked.
        connectDialogListeners((TwoButtonDialogFragment)getSupportFragmentManager().findFragmentByTag("FpOrPinActivity:TwoButtonDialogFragment"));
    }

    @OnClick(R.id.fingerprint_button)
    public void onFingerprintButtonClicked(View view) {
        MLog.d("onFingerprintButtonClicked");
        // No dialog is shown on an activity that is finishing.
        if (isFinishing()) { return; }
        MLog.d("onFingerprintButtonClicked 2");
        TwoButtonDialogFragment dialogFragment = (TwoButtonDialogFragment)getSupportFragmentManager().findFragmentByTag("FpOrPinActivity:TwoButtonDialogFragment");
        // The tag lookup stops repeated taps from stacking a second dialog.
        if (dialogFragment == null) {
            dialogFragment = TwoButtonDialogFragment.newInstance(
                    getString(R.string.prompt_fingerprint_setup_header),
                    String.format(getString(R.string.prompt_fingerprint_setup_body), getString(R.string.product_name)),
                    getString(R.string.button_done),
                    getString(R.string.prompt_setup_pin_button));
            // Not cancelable, so the dialog closes only through one of its two buttons.
            dialogFragment.setCancelable(false);
            connectDialogListeners(dialogFragment);
            dialogFragment.show(getSupportFragmentManager(), "FpOrPinActivity:TwoButtonDialogFragment");
        }
    }

    @OnClick(R.id.setup_pin_button)
    public void onSetupPinButtonClicked(View view) {
        startPinSetup();
    }

    @OnClick(R.id.skip_for_now_button)
    public void onSkipForNowButtonClicked(View view) {
        skipSetup();
    }

    final void startPinSetup() {
        // The presenter is told before the PIN screen starts. The request code must stay 99 to
        // match onActivityResult.
        mFpPinPresenter.startPinSetup(false);
        startActivityForResult(ChooseYourPinActivity.getIntentForStartActivity(this, false),
                99);
    }

    final void completeFingerprintSetup() {
        mFpPinPresenter.setIsFpEnabled(true);
        goToInitialDestination();
    }

    private void skipSetup() {
        goToInitialDestination();
    }

    private void goToInitialDestination()
    {
        startActivity(ZalbetiaActivityHelper.getIntentForInitialDestination(getApplicationContext(), mUserInfo));
        // Finishing removes this screen from the back stack, so back from the destination does not
        // return here.
        finish();
    }
}
