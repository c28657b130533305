/*
 * Receives fingerprint results on API 23 and later and relays them to a PIN/fingerprint presenter
 * and to the UI that started the scan, either an Activity or a confirmation dialog fragment. Each
 * constructor fills one weak reference and leaves the other empty, so the callback does not keep
 * that UI alive. Success dismisses the UI and then notifies the presenter. Only the fragment
 * reacts to a failed match, and lockout is the only error passed to the presenter.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.app.DialogFragment;

import com.zalbetia.mobile.fragment.ConfirmFingerprintDialogFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.presenter.IFpPinContract;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthCallback
    extends FingerprintManager.AuthenticationCallback {

    private final IFpPinContract.Presenter presenter;
    /**
     * Empty when the callback is built with a fragment; weak so a pending scan does not hold a
     * finished activity.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<ConfirmFingerprintDialogFragment> fragmentRef;

    public FingerprintAuthCallback(Activity activity, IFpPinContract.Presenter presenter) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<ConfirmFingerprintDialogFragment>(null);
        this.presenter = presenter;
    }

    public FingerprintAuthCallback(ConfirmFingerprintDialogFragment fragment, IFpPinContract.Presenter presenter) {
        this.activityRef = new WeakReference<Activity>(null);
        this.fragmentRef = new WeakReference<>(fragment);
        this.presenter = presenter;
    }

    @Override
    public void onAuthenticationError(int errMsgId,
                                      CharSequence errString) {
        MLog.d("onAuthenticationError " + errMsgId + ", " + errString);
        // Every other error code, cancellation included, is only logged.
        switch (errMsgId) {
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                presenter.onAuthenticationError();
                break;
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationFailed() {
        // Only the dialog fragment shows a failed attempt; with an activity, nothing happens here.
        ConfirmFingerprintDialogFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.onAuthenticationFailed();
        }
    }

    @Override
    public void onAuthenticationSucceeded(
        FingerprintManager.AuthenticationResult result) {
        MLog.d("onAuthenticationSucceeded");
        // The UI is dismissed first, then the presenter is notified.
        dismissAuthUi();
        presenter.onUserAuthenticated();
    }

    private void dismissAuthUi() {
       // The activity is checked first, though each constructor sets only one reference. If both
       // referents are gone, only a log line remains.
       Activity activity = activityRef.get();
       if (activity != null) {
            activity.finish();
       } else {
            DialogFragment dialogFragment = fragmentRef.get();
            if (dialogFragment != null) {
                 dialogFragment.dismiss();
            } else {
                 MLog.d("onAuthenticationSucceeded no dialog fragment");
            }
       }
    }
}
