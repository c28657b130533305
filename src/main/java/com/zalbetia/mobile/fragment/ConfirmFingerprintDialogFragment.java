package com.zalbetia.mobile.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.FingerprintSensorDelegate;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.presenter.IFpPinContract;

import javax.inject.Inject;

/**
 * Asks the user to touch the fingerprint sensor when the app comes back and re-authentication is
 * due (FpPinSetupViewActivityDelegate.showFpDialog). The sensor is listened to only while the
 * dialog is resumed. Success (FingerprintAuthCallback) dismisses the dialog and tells the
 * presenter; a failed touch is shown in the dialog; a lockout, or the log-out button, goes through
 * the presenter's authentication error, which logs the user out.
 */
public class ConfirmFingerprintDialogFragment extends InjectingDialogFragment
        implements FingerprintSensorDelegate.IOnAuthenticationFailedListener {

    @Inject IFpPinContract.Presenter mFpPinPresenter;
    @Inject LoginController mLoginController;

    private FingerprintSensorDelegate fingerprintDelegate;
    private TextView statusView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getComponent(ActivityComponent.class).inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndroidUtil.isFingerprintApiSupported()) {
            // Left null below API 23; onResume and onPause check for that.
            fingerprintDelegate = new FingerprintSensorDelegate(getActivity().getApplicationContext(), mFpPinPresenter);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_fingerprint, null);
        statusView = (TextView) view.findViewById(R.id.fingerprint_status);
        statusView.setText(String.format(getString(R.string.prompt_fingerprint_setup_body),
                getString(R.string.product_name)));

        return new AlertDialog.Builder(activity, R.style.ExpressAlertDialog)
                .setTitle(R.string.prompt_fingerprint_setup_header)
                .setView(view)
                .setNegativeButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MLog.d("ConfirmFingerprintDialogFragment: log out");
                        mFpPinPresenter.onAuthenticationError();
                    }
                })
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fingerprintDelegate != null) {
            fingerprintDelegate.startListening(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fingerprintDelegate != null) {
            fingerprintDelegate.stopListening();
        }
    }

    /**
     * Called by FingerprintAuthCallback for a finger the sensor did not recognise; the sensor keeps
     * listening, so the user can simply try again.
     */
    @Override
    public void onAuthenticationFailed() {
        if (statusView != null) {
            statusView.setText(R.string.tryAgain);
        }
    }
}
