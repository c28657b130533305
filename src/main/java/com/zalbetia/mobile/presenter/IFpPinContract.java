/*
 * Declares the interfaces linking a presenter to two kinds of view. The presenter takes digit,
 * backspace and next input for an authentication flow and a setup flow, exposes the header texts
 * and enablement flags the views render, and calls back into the views it is given through its
 * setters. SetupView extends AuthenticationView, so a view that shows setup dialogs must also be
 * able to finish its activity and log out.
 */
package com.zalbetia.mobile.presenter;

public interface IFpPinContract {

    interface Presenter {
        void onBackspaceAuth();
        void onBackspaceSetupPin();
        boolean onNextSetupPin();
        /**
         * Input arrives one char per call rather than as a whole string.
         */
        void onDigitAuth(char digit);
        void onDigitSetupPin(char digit);
        void showPinDialog();
        void startPinAuthentication();
        boolean authenticatePin();
        void onUserAuthenticated();
        void onAuthenticationError();
        void startPinSetup(boolean isFromSettings);
        void reset(boolean onBackFromSetupPin);
        boolean setPin(String pin);
        void restoreModel();
        String getPinCandidate();
        String getPinEnteredByUser();
        void ensureUserIsAuthenticated();
        String getAuthHeaderText();
        String getAuthSubheaderText();
        String getSetupPinHeaderText();
        String getSetupPinSubheaderText();
        String getSetupPinNextText();
        String getSetupPinCancelText();
        boolean isAuthenticationRequired();
        boolean isPinEnabled();
        boolean isFpEnabled();
        boolean isAuthenticationEnabled();
        boolean isSetupSubheaderVisible();
        boolean isSetupPinNextEnabled();
        boolean isSetupPinCancelEnabled();
        boolean isSetupPinBackButtonEnabled();
        boolean isMM2Enabled();
        boolean isMM3Enabled();
        boolean isSkipForNowVisible();
        boolean isSettingsActivity();
        boolean maybeAskUserToSetupFpPinAuthenticaton();


        void setSetupView(IFpPinContract.SetupView setupView);
        void setAuthenticationView(AuthenticationView authenticationView);
        void setIsSettingsActivity (boolean isSettingsActivity);
        void setIsPinEnabled(boolean isPinEnabled);
        void setIsFpEnabled(boolean isFpEnabled);
        void setIsAuthenticationConfigured(boolean isAuthenticationConfigured);

        /**
         * Fields in an interface are implicitly public static final, so these are constants shared
         * by every implementation and caller of Presenter.
         */
        int MINIMUM_PIN_LENGTH = 4;
        int MAX_ALLOWED_FAILED_ATTEMPTS = 3;
    }

    interface AuthenticationView {
        void finishActivity(boolean isAuthenticationSuccessful);

        void logout();
    }

    /**
     * Inherits finishActivity and logout, so any setup view must also handle the end of
     * authentication.
     */
    interface SetupView extends IFpPinContract.AuthenticationView {
        void showSetupDialog();
        void showPinDialog();
        void showFpDialog();
    }
}
