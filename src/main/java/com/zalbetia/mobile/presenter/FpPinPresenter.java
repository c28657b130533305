/*
 * Drives the fingerprint and PIN lock for the app on top of an AuthPreferences model that holds
 * the flags and screen state. ensureUserIsAuthenticated and maybeAskUserToSetupFpPinAuthenticaton
 * decide which dialog the setup view shows. The setup-PIN methods walk a two-screen
 * enter-and-confirm flow through the model's candidate, pin1 and screen number. The auth methods
 * collect digits, check them against the PIN store and count mistakes until logout.
 * onUserAuthenticated stamps the time that isReauthenticationDue later compares with the moment
 * the app last went to the background. Views must be set before calls that reach them, and the
 * static helpers work on SharedPreferences without an instance.
 */
package com.zalbetia.mobile.presenter;

import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;

import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.security.CryptoUtil;
import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import unnamed.AuthPreferences;

/**
 Presenter for fingerprint and pin authentication. The setupView and authenticationView are used to call a few methods of the Activity/Dialog.
 */
public class FpPinPresenter implements IConstants, IFpPinContract.Presenter {
    @VisibleForTesting
    AuthPreferences model;

    private final IAndroidUtil              androidUtil;
    private final AppForegroundStateProvider          foregroundStateProvider;
    private final IPinStore                 pinStore;
    private final IResourceProvider         resourceProvider;
    private       IFpPinContract.SetupView         setupView;
    private IFpPinContract.AuthenticationView authenticationView;

    /**
     * The flag is static, so it is shared by every instance; ensureUserIsAuthenticated clears it
     * on every call, so setting it skips at most one check.
     */
    private static boolean shouldSkipAuthenticationNextTime = false; // when set, the next call of ensureUserIsAuthenticated skips authentication

    private boolean isReauthenticationDue() {
        long timeAppWasLastPushedToBackgroundMillis   = foregroundStateProvider.getTimeAppWasLastPushedToBackgroundMillis();
        // Reauthentication is due when the user is not authenticated at all, or when the last
        // authentication predates the latest backgrounding and more than the interval has passed
        // since that backgrounding. With a 300000 ms interval and the last authentication before
        // backgrounding, backgrounding six minutes ago is due and two minutes ago is not.
        boolean isNotAuthenticatedSinceLastTimeAppWasInBackground    = model.getLastAuthenticatedTimeMillis() < timeAppWasLastPushedToBackgroundMillis;
        boolean wasInBackgroundForTooLong = (System.currentTimeMillis() - foregroundStateProvider.getTimeAppWasLastPushedToBackgroundMillis()) > model.getPinAuthIntervalMillis();
        MLog.d("FpPin: this.mModel.isAuthenticated() = " + model.isAuthenticated()
                + ", isNotAuthenticatedSinceLastTimeAppWasInBackground = " + isNotAuthenticatedSinceLastTimeAppWasInBackground
                + ", wasInBackgroundForTooLong = " + wasInBackgroundForTooLong);
        return !model.isAuthenticated() || (isNotAuthenticatedSinceLastTimeAppWasInBackground && wasInBackgroundForTooLong);
    }
    private boolean isCorrectPin(String pin) {
        // The stored value is what setPin saved, the output of getPasswordEncrptedText, so the
        // comparison goes through CryptoUtil.isAuthentic.
        boolean isCorrectPin = CryptoUtil.isAuthentic(pin, pinStore.getPin());
        MLog.d("isCorrectPin %b", isCorrectPin);
        return isCorrectPin;
    }

    public static void setShouldSkipAuthenticationNextTime(boolean shouldSkipAuthenticationNextTime){ FpPinPresenter.shouldSkipAuthenticationNextTime = shouldSkipAuthenticationNextTime; }

    public static void reset(SharedPreferences sharedPreferencesPermanent) {
        // Only the authenticated flag is written; the configured and enabled settings and the
        // stored PIN are not touched by this call.
        sharedPreferencesPermanent.edit()
                .putBoolean("keyIsAuthenticated", false)
                .apply();
    }

    public static void onGetMobileConfigServerResponse(SharedPreferences sharedPreferences, String fastAuthState, long reauthenticationTimeoutIntervalSeconds, boolean isMM2Enabled, boolean isMM3Enabled) {
        MLog.d("FpPin: onGetMobileConfigServerResponse fastAuthState = %s, reauthenticationTimeoutIntervalSeconds = %d", fastAuthState, reauthenticationTimeoutIntervalSeconds);

        // For example, a 300 second timeout is stored as 300000.
        sharedPreferences.edit()
                .putString("keyFastAuthState", fastAuthState)
                .putLong("keyFpPinAuthenticationIntervalMillis", reauthenticationTimeoutIntervalSeconds*1000) // store in milliseconds AFTER * 1000
                .putBoolean("keyIsMM2Enabled", isMM2Enabled)
                .putBoolean("keyIsMM3Enabled", isMM3Enabled)
                .apply();
    }

    // Reads the fp/pin settings into a map that setPermanentPreferences can restore
    public static Map<String, Object> getPermanentPreferences(SharedPreferences sharedPreferencesSecure, SharedPreferences sharedPreferencesPermanent) {
        Map<String, Object> preferences = new HashMap<>();
        AuthPreferences model = new AuthPreferences(sharedPreferencesSecure, sharedPreferencesPermanent);
        preferences.put("keyIsFpPinAuthenticationConfigured", model.isFpPinConfigured());
        preferences.put("keyHasUserBeenAskedToEnable", model.hasBeenAskedToEnable());
        preferences.put("isPinEnabled", model.isPinEnabled());
        preferences.put("isFingerprintEnabled", model.isFingerprintEnabled());
        // The PIN is copied as stored in the permanent preferences, or an empty string when
        // absent; the returned map is read-only.
        preferences.put("keyUserPIN", sharedPreferencesPermanent.getString("keyUserPIN", ""));
        return Collections.unmodifiableMap(preferences);
    }
    public static void setPermanentPreferences(Map<String, Object> preferences, SharedPreferences sharedPreferencesSecure, SharedPreferences sharedPreferencesPermanent) {
        // Values are restored only when the keystore is hardware-backed; otherwise the call
        // changes nothing.
        if (VersionDependentUtils.isKeyStoreHardwareBacked()) {
            AuthPreferences model = new AuthPreferences(sharedPreferencesSecure, sharedPreferencesPermanent);
            model.setFpPinConfigured((Boolean) preferences.get("keyIsFpPinAuthenticationConfigured"));
            model.setHasBeenAskedToEnable((Boolean) preferences.get("keyHasUserBeenAskedToEnable"));
            model.setPinEnabled((Boolean) preferences.get("isPinEnabled"));
            model.setFingerprintEnabled((Boolean) preferences.get("isFingerprintEnabled"));
            String pinStorePin = (String) preferences.get("keyUserPIN"); // restores the stored pin
            // apply writes asynchronously, so the restored PIN may reach disk after this method
            // returns.
            sharedPreferencesPermanent.edit().putString("keyUserPIN", pinStorePin).apply();
        }
    }
    /** Creates the presenter and registers it on the event bus. */
    @Inject
    public FpPinPresenter(IAndroidUtil androidUtil, AppForegroundStateProvider foregroundStateProvider, IPinStore pinStore, IResourceProvider resourceProvider, SharedPreferences sharedPreferencesSecure, SharedPreferences sharedPreferencesPermanent) {
        this.androidUtil = androidUtil;
        this.foregroundStateProvider = foregroundStateProvider;
        this.pinStore = pinStore;
        this.resourceProvider = resourceProvider;
        model = new AuthPreferences(sharedPreferencesSecure, sharedPreferencesPermanent);
        BusProvider.INSTANCE.getBus().register(this);
    }

    /** Subscription for otto bus. */
    @Subscribe
    public void onSessionChanged(Session session) {
        // A null session is ignored; any non-null session counts as a fresh authentication and
        // restarts the reauthentication clock.
        if (session != null) {
            onUserAuthenticated();
        }
    }

    @Override
    public void setSetupView(IFpPinContract.SetupView setupView) {
        this.setupView = setupView;
    }

    @Override
    public void setAuthenticationView(IFpPinContract.AuthenticationView authenticationView) {
        this.authenticationView = authenticationView;
    }

    @Override
    public boolean maybeAskUserToSetupFpPinAuthenticaton() {
        MLog.d("FpPin: maybeAskUserToSetupFpPinAuthenticaton mModel.isAuthenticationConfigured() = %b, mModel.isAuthenticationRequired() = %b, mModel.hasUserBeenAskedToEnable() = %b", model.isFpPinConfigured(), model.isRequired(), model.hasBeenAskedToEnable());
        // Setup is offered only when the feature is on, neither fingerprint nor PIN is enabled,
        // and setup is either required or was never offered; showSetupDialog records the offer, so
        // an optional prompt appears once.
        if (isAuthenticationEnabled() && !isAnyAuthEnabled() && (model.isRequired() || !model.hasBeenAskedToEnable())) {
            showSetupDialog();
            return true;
        }
        return false;
    }

    @Override
    public void restoreModel() {
        model.reload();
    }

    @Override
    public boolean isSettingsActivity() {
        return model.isSettingsActivity();
    }

    @Override
    public void setIsSettingsActivity(boolean isSettingsActivity) {
        model.setSettingsActivity(isSettingsActivity);
    }

    @Override
    public boolean isAuthenticationEnabled() {
        return model.isAuthenticationEnabled();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return model.isRequired();
    }

    @Override
    public boolean isFpEnabled() {
        // Reading the flag can also write it: with no usable fingerprint hardware the stored
        // setting is switched off, so callers such as isAnyAuthEnabled can change the model.
        if (!androidUtil.isFingerprintAvailable()) {
            setIsFpEnabled(false); // turn fingerprint off when it is no longer available
        }
        return model.isFingerprintEnabled();
    }

    @Override
    public void setIsFpEnabled(boolean isEnabled) {
        model.setFingerprintEnabled(isEnabled);

        // Enabling marks setup as configured and stamps a fresh authentication, so the user is not
        // challenged right after turning it on; disabling changes only the flag.
        if (isEnabled) {
            setIsAuthenticationConfigured(true);
            onUserAuthenticated();
        }
    }

    @Override
    public boolean isPinEnabled() {
        return model.isPinEnabled();
    }

    @Override
    public void setIsPinEnabled(boolean isEnabled) {
        model.setPinEnabled(isEnabled);
    }

    @Override
    public void setIsAuthenticationConfigured(boolean aBoolean) {
        model.setFpPinConfigured(aBoolean);
    }

    @Override
    public void reset(boolean resetPin) {
        model.reset(resetPin);
        if (resetPin) {
            // The PIN store is overwritten with an empty string, so the old PIN no longer matches
            // in isCorrectPin.
            pinStore.savePin("");
        }
    }

    @Override
    public void showPinDialog() {
        // Requires setSetupView to have been called.
        setupView.showPinDialog();
    }

    @Override
    public void ensureUserIsAuthenticated() {
        MLog.d("FpPin: ensureUserIsAuthenticated isAuthenticationEnabled = %b, sShouldSkipAuthenticationNextTime = %b, isAuthenticationRequired = %b, isAuthenticationConfigured = %b", isAuthenticationEnabled(), shouldSkipAuthenticationNextTime, model.isRequired(), isAnyAuthEnabled());
        // The skip flag or a disabled feature bypasses everything. Otherwise a check happens only
        // when authentication is required or a method is enabled, and when it is due, fingerprint
        // wins over PIN, with the setup dialog as the fallback when neither is enabled.
        if (isAuthenticationEnabled() && !shouldSkipAuthenticationNextTime) {
            if (model.isRequired() || isAnyAuthEnabled()) {
                if (isReauthenticationDue()) {
                    MLog.d("FpPin: ensureUserIsAuthenticated: is time");
                    if (isFpEnabled()) {
                        MLog.d("FpPin: ensureUserIsAuthenticated: is fp enabled");
                        setupView.showFpDialog();
                    } else if (model.isPinEnabled()) {
                        MLog.d("FpPin: ensureUserIsAuthenticated: is pin enabled");
                        setupView.showPinDialog();
                    } else {
                        MLog.d("FpPin: ensureUserIsAuthenticated: else");
                        showSetupDialog();
                    }
                } else {
                    MLog.d("FpPin: is not time to authenticate");
                }
            }
        }
        shouldSkipAuthenticationNextTime = false; // we reset this flag to false here to ensure that it does not stay and always skip authentication, just in case
    }

    @Override
    public void onUserAuthenticated() {
        MLog.d("FpPin: onUserAuthenticated");
        model.setAuthenticated(true);
        model.setLastAuthenticatedTimeMillis(System.currentTimeMillis());
    }

    @Override
    public void onAuthenticationError() {
        MLog.d("FpPin: onAuthenticationError");
        // A failed or exhausted authentication wipes the settings and the PIN, then logs out
        // through the setup view if set, else through the authentication view; with neither set,
        // only the reset happens.
        reset(true);
        if (setupView != null) {
            setupView.logout();
        } else if (authenticationView != null) {
            authenticationView.logout();
        }
    }

    @Override
    public boolean isSkipForNowVisible() {
        return !isAuthenticationRequired();
    }

    @Override
    public void startPinSetup(boolean isSettingsActivity) {
        // startPinSetup puts setup on screen 1 with an empty candidate.
        model.setSetupScreenNumber(1);
        model.setSettingsActivity(isSettingsActivity);
        model.setPinCandidate("");
    }

    @Override
    public String getSetupPinHeaderText() {
        // Screen 1 and screen 2 use different header texts; screen 1 switches on the settings
        // context or fingerprint availability, and screen 2 on whether the last confirmation
        // mismatched.
        if (model.getSetupScreenNumber() == 1) {
            int resId;
            if (model.isSettingsActivity() || isFingerprintAvailable()) {
                resId = 19;
            } else {
                resId = 3;
            }
            return resourceProvider.getText(resId);
        } else {
            int resId = model.isSetupPinMismatch() ? 15 : 16;
            return resourceProvider.getText(resId);
        }
    }

    @Override
    public boolean isSetupSubheaderVisible() {
        return true;
    }

    @Override
    public String getSetupPinSubheaderText() {
        return getPinSetupSubheader();
    }

    @Override
    public String getSetupPinCancelText() {
        int resId;
        if (isAuthenticationRequired() || isFingerprintAvailable()) {
            resId = 5;
        } else {
            resId = 6;
        }
        return resourceProvider.getText(resId);
    }

    @Override
    public String getSetupPinNextText() {
        int resId = (model.getSetupScreenNumber() == 1) ? 7 : 8;
        return resourceProvider.getText(resId);
    }

    @Override
    public boolean isSetupPinBackButtonEnabled() {
        // Back is disabled only when setup is required, fingerprint is unavailable and setup was
        // not opened from settings.
        return isFingerprintAvailable() || isSettingsActivity() || !model.isRequired();
    }

    @Override
    public boolean isSetupPinCancelEnabled() {
        return !isAuthenticationRequired();
    }

    @Override
    public boolean isSetupPinNextEnabled() {
        int length = model.getPinCandidate().length();
        // Screen 1 needs at least four digits, matching setPin's minimum, while the confirmation
        // screen needs only one: "123" is blocked on screen 1 but allowed on screen 2, where it
        // then fails to match.
        if (model.getSetupScreenNumber() == 1) {
            return length >= 4;
        } else {
            return length > 0;
        }
    }

    @Override
    public void onDigitSetupPin(char digit) {
        // Digits are appended without a length limit.
        StringBuilder sb = new StringBuilder(model.getPinCandidate());
        sb.append(digit);
        model.setPinCandidate(sb.toString());
    }

    @Override
    public void onBackspaceSetupPin() {
        // Editing clears the mismatch flag, so the screen 2 header and subheader return to their
        // normal texts; backspace on an empty candidate does nothing else.
        model.setSetupPinMismatch(false);

        if (model.getPinCandidate().length() > 0) {
            // remove last digit of the pin
            String currentPin = model.getPinCandidate();
            String newPin = currentPin.substring(0, currentPin.length() - 1);
            model.setPinCandidate(newPin);
        }
    }

    @Override
    public boolean onNextSetupPin() {
        if (1 == model.getSetupScreenNumber()) {
            // first screen: remember pin and go to the next one
            model.setPin1(model.getPinCandidate());
            model.setPinCandidate("");
            model.setSetupScreenNumber(2);
            model.setSetupPinMismatch(false);
        } else {
            // second screen: compare with previous pin, and fail if they don't match
            if (model.getPin1().equals(model.getPinCandidate())) {
                if (setPin(model.getPinCandidate())) {
                    setIsAuthenticationConfigured(true);
                    model.setPinEnabled(true);
                    onUserAuthenticated();
                    return true;
                }
            } else {
                model.setSetupPinMismatch(true);
                model.setPinCandidate("");
            }
        }
        // The method returns true only when the PIN was saved; screen 1 and mismatches return
        // false.
        return false;
    }

    @Override
    public String getPinCandidate() {
        return model.getPinCandidate();
    }

    @Override
    public boolean setPin(String pin) {
        boolean result;
        // A null PIN or one shorter than four characters is rejected without touching the store.
        if (pin == null || pin.length() < 4) {
            result = false;
        } else {
            result = true;
        }

        if (result) {
            // Only the encrypted form is stored, and isCorrectPin later checks against it.
            pinStore.savePin(CryptoUtil.getPasswordEncrptedText(pin));
            model.setPinEnabled(true);
        }
        return result;
    }

    @Override
    public void startPinAuthentication() {
        model.clearPin();
    }

    @Override
    public String getAuthHeaderText() {
        int resId;
        // Three attempts left means no mistakes yet, so the first prompt differs from the retry
        // prompt.
        if (getAttemptsLeft() == 3) {
            if (model.isSettingsActivity()) {
                resId = 18;
            } else {
                resId = 9;
            }
        } else {
            resId = 10;
        }
        return resourceProvider.getText(resId);
    }

    @Override
    public String getAuthSubheaderText() {
        int attemptsLeft = getAttemptsLeft();
        if (attemptsLeft == 3) {
            if (model.isSettingsActivity()) {
                return resourceProvider.getText(17);
            } else {
                return "";
            }
        } else {
            // After a mistake, the number of attempts left is formatted into the text: one wrong
            // PIN gives 3 - 1 = 2.
            return String.format(resourceProvider.getText(12), attemptsLeft);
        }
    }

    @Override
    public void onDigitAuth(char digit) {
        StringBuilder sb = new StringBuilder(model.getPinEnteredByUser());
        sb.append(digit);
        model.setPinEnteredByUser(sb.toString());
    }

    @Override
    public void onBackspaceAuth() {
        // Editing clears the wrong-PIN state shown after a failed attempt.
        model.setPinCorrect(true);
        if (model.getPinEnteredByUser().length() > 0) {
            // remove last digit from the entered pin
            String currentPinEnteredByUser = model.getPinEnteredByUser();
            String newPinCandidate = currentPinEnteredByUser.substring(0, currentPinEnteredByUser.length() - 1);
            model.setPinEnteredByUser(newPinCandidate);
        }
    }

    @Override
    public boolean authenticatePin() {
        if (isCorrectPin(model.getPinEnteredByUser())) {
            model.setPinCorrect(true);
            onUserAuthenticated();

            finishActivity(true);
            return true;
        } else {
            // incrementMistakes returns the new count, so the third wrong PIN triggers
            // onAuthenticationError, which resets everything and logs out; earlier failures just
            // clear the entry for another try.
            if (model.incrementMistakes() >= 3) {
                onAuthenticationError();
            }
            model.setPinEnteredByUser("");
            model.setPinCorrect(false);
            return false;
        }
    }

    @Override
    public boolean isMM2Enabled(){
        return model.getMM2Enabled();
    }

    @Override
    public boolean isMM3Enabled(){
        return model.getMM3Enabled();
    }

    @Override
    public String getPinEnteredByUser() {
        return model.getPinEnteredByUser();
    }

    private boolean isFingerprintAvailable() {
        return androidUtil.isFingerprintAvailable();
    }

    private boolean isAnyAuthEnabled() {
        return isPinEnabled() || isFpEnabled();
    }

    private void showSetupDialog() {
        model.setHasBeenAskedToEnable(true);
        setupView.showSetupDialog();
    }

    private String getPinSetupSubheader() {
        String subheaderText;

        if (model.getSetupScreenNumber() == 1) {
            // Screen 1 shows one subheader once the candidate reaches four digits and another
            // before that; screen 2 switches on the mismatch flag.
            int subheaderStringResId = !(model.getPinCandidate().length() < 4) ? 13 : 14;
            subheaderText = resourceProvider.getText(subheaderStringResId);
        } else {
            int subheaderStringResId = model.isSetupPinMismatch() ? 22 : 21;
            subheaderText = resourceProvider.getText(subheaderStringResId);
        }

        return subheaderText;
    }

    private int getAttemptsLeft() {
        // With three allowed mistakes, 0 mistakes gives 3 attempts left and 2 mistakes gives 1.
        return 3 - model.getNumberOfMistakes();
    }

    private void finishActivity(boolean isSettingsActivity) {
        // The view preference matches onAuthenticationError: the setup view first, then the
        // authentication view, otherwise nothing.
        if (setupView != null) {
            setupView.finishActivity(isSettingsActivity);
        } else if (authenticationView != null) {
            authenticationView.finishActivity(isSettingsActivity);
        }
    }

}
