/*
 * Builds the settings screen for the PIN and fingerprint lock, the analytics switch and the global
 * notifications switch. Dependencies are injected in onAttach, and onCreate inflates the
 * preferences and creates the notifications client from the session helper. After onResume
 * registers with the scoped bus, each UserInfo event rebuilds the whole screen and then adds the
 * notifications switch. PIN changes go through authentication and PIN-setup activities started for
 * a result. onActivityResult matches their request codes and calls setPinEnabled, which stores the
 * state in the presenter, enables the change-PIN row and reapplies the rules that lock the
 * toggles. Notification state is fetched on a pool thread and applied on the UI thread, and a
 * failed server update puts the switch back.
 */
package com.zalbetia.mobile.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ChooseYourPinActivity;
import com.zalbetia.mobile.activity.FpPinAuthenticationActivity;
import com.zalbetia.mobile.activity.SettingsActivity;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.PreferencesHelper;
import com.zalbetia.mobile.content.notifsettings.NotificationsSettingsClient;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.slf4j.MDC;

import javax.inject.Inject;

public class SettingsFragment extends InjectingPreferenceFragment {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so the three
     * values must stay distinct.
     */
    private static final int REQUEST_CODE_AUTHENTICATE_TO_DISABLE = 97;
    private static final int REQUEST_CODE_AUTHENTICATE_TO_EDIT_PIN = 98;
    private static final int REQUEST_CODE_CHANGE_PIN = 99;
    @Inject ISessionHelper mSessionHelper;
    @Inject IFpPinContract.Presenter mFpPinPresenter;
    /**
     * Created in onCreate and read later from background threads in updateNotificationsPreference
     * and setGlobalNotificationsEnabled.
     */
    volatile NotificationsSettingsClient notificationsSettingsClient;
    private ScopedBus scopedBus = new ScopedBus();
    /**
     * Holds the last fingerprint-enabled dialog that the fingerprint switch listener showed.
     */
    AlertDialog dialog;
    /**
     * True while an existing PIN is being changed and false during first-time setup. It decides
     * whether a cancelled PIN activity turns the PIN switch back off, and it is cleared after each
     * result.
     */
    private boolean isChangingPin;

    @Override
    public void onAttach(final Activity inActivity) {
        super.onAttach(inActivity);
        // Injection happens here, before onCreate, because onCreate passes mSessionHelper to the
        // notifications client.
        injectDependencies();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First inflate of the preference XML; refreshPreferences later clears the screen and
        // inflates it again.
        addPreferencesFromResource(PreferencesHelper.getPreferenceResourceFile());
        if (null != savedInstanceState) {
            // Restored so that a PIN result arriving after the fragment is recreated is still read
            // with the right mode.
            isChangingPin = savedInstanceState.getBoolean("keyIsChangingPin");
        }
        notificationsSettingsClient = new NotificationsSettingsClient(mSessionHelper);
    }

    @Override
    public void onPause() {
        MLog.d("onPause");
        super.onPause();
        // Pairs with register and active in onResume, so bus events are only handled while the
        // fragment is resumed.
        scopedBus.inactive();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("keyIsChangingPin", isChangingPin);
    }

    @Override
    public void onResume() {
        MLog.d("onResume");
        super.onResume();
        scopedBus.register(this);
        scopedBus.active();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Example: the user turns the PIN switch off, and authentication returns with code 97.
        // RESULT_OK disables the PIN; any other result forces the switch back on and keeps the PIN
        // enabled.
        switch (requestCode) {
            case REQUEST_CODE_AUTHENTICATE_TO_DISABLE:
                if (Activity.RESULT_OK == resultCode) {
                    setPinEnabled(false);
                } else {
                    ((SwitchPreference)findPreference(getString(R.string.preference_pin_code_enable_key))).setChecked(true);
                    setPinEnabled(true);
                }
                break;
            case REQUEST_CODE_AUTHENTICATE_TO_EDIT_PIN:
                if (Activity.RESULT_OK == resultCode) {
                    startPinSetup(true);
                }
                break;
            case REQUEST_CODE_CHANGE_PIN:
                // Example: a first setup that is cancelled (isChangingPin false) unchecks the
                // switch and disables the PIN. A cancelled change (true) leaves the existing PIN
                // as it was.
                if (Activity.RESULT_OK == resultCode) {
                    setPinEnabled(true);
                } else if (!isChangingPin) {
                    ((SwitchPreference)findPreference(getString(R.string.preference_pin_code_enable_key))).setChecked(false);
                    setPinEnabled(false);
                }
                // Reset after every PIN-setup result so that the next setup starts out as a
                // first-time setup.
                isChangingPin = false;
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Otto subscriber method; it only runs while this fragment is registered on scopedBus.
     */
    @Subscribe
    public void onUserInfoUpdated(UserInfo inUserInfo) {
        MLog.d("onUserInfoUpdated");
        // Must run before updateNotificationsPreference, because the removeAll in the rebuild
        // would drop the notifications preference added afterwards.
        refreshPreferences();
        updateNotificationsPreference(inUserInfo);
    }

    /**
     * Clears and re-inflates the screen, then wires the listeners. If the presenter reports
     * authentication disabled, the whole fingerprint category is removed. If fingerprints are
     * unavailable, only the fingerprint switch is removed. Returns early when the activity is not
     * valid.
     */
    private void refreshPreferences() {
        final SettingsActivity activity = (SettingsActivity) getActivity();
        if (!AndroidUtil.isValid(activity)) {
            return;
        }

        if (null != getPreferenceScreen()) {
            // Without removeAll, inflating the resource again would add every preference a second
            // time.
            getPreferenceScreen().removeAll();
        }
        addPreferencesFromResource(PreferencesHelper.getPreferenceResourceFile());

        if (mFpPinPresenter.isAuthenticationEnabled()) {
            boolean isFpAvailable = new AndroidUtil(activity.getApplicationContext()).isFingerprintAvailable();
            if (isFpAvailable) {
                SwitchPreference fpSwitch = (SwitchPreference) findPreference(getString(R.string.preference_fp_code_enable_key));
                // With this set, setEnabled(false) from the toggle-locking rules also greys out
                // the switch's view.
                fpSwitch.setShouldDisableView(true);
                fpSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(final Preference inPreference, final Object inNewValue) {
                        if (inNewValue instanceof Boolean) {
                            boolean isOn = (Boolean) inNewValue;
                            if (isOn) {
                                dialog =  new AlertDialog.Builder(activity)
                                    .setTitle(R.string.fingerprints_enabled_title)
                                    .setMessage(String.format(getString(R.string.fingerprints_enabled_desc_message_noerror), getString(R.string.device_name)))
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .create();
                                dialog.show();
                            }
                            // Turning fingerprint on or off unlocks or locks the PIN switch. The
                            // new value is passed in because the switch itself has not been
                            // updated yet while this listener runs.
                            updatePinPreferenceEnabled(isOn);
                        }
                        // Returning true accepts the new value, so the switch shows it at once.
                        return true;
                    }
                });
            } else {
                SwitchPreference fpSwitch = (SwitchPreference) findPreference(getString(R.string.preference_fp_code_enable_key));
                PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.preference_fingerprint_category_key));
                category.removePreference(fpSwitch);
            }

            SwitchPreference pinSwitch = (SwitchPreference) findPreference(getString(R.string.preference_pin_code_enable_key));
            pinSwitch.setShouldDisableView(true);
            pinSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference inPreference, Object inNewValue) {
                    // Turning the switch on starts a first-time PIN setup. Turning it off first
                    // requires authentication under code 97, and onActivityResult reverts the
                    // switch if that fails.
                    if (inNewValue instanceof Boolean && (boolean) inNewValue) {
                        startPinSetup(false);
                    } else {
                        Intent authIntent = FpPinAuthenticationActivity.getIntentForStartActivity(activity, true, false);
                        startActivityForResult(authIntent, REQUEST_CODE_AUTHENTICATE_TO_DISABLE);
                    }
                    return true;
                }
            });
            // Brings the change-PIN row and the toggle locks in line with the PIN state that the
            // presenter stored.
            setPinEnabled(mFpPinPresenter.isPinEnabled());
            updateAuthDependentToggles();
        } else {
            // The key "preferenceScreen" must match the root screen key in the preference XML, or
            // screen is null.
            PreferenceScreen screen = (PreferenceScreen) findPreference("preferenceScreen");
            PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.preference_fingerprint_category_key));
            screen.removePreference(category);
        }

        SwitchPreference analyticsSwitch = (SwitchPreference) findPreference(getString(R.string.preference_enable_analytics_key));
        // The assert is only checked when assertions are enabled at runtime.
        assert analyticsSwitch != null;
        analyticsSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference inPreference, Object inNewValue) {
                if (inNewValue != null) {
                    // Stores the new value in the logging MDC, so later log lines on this thread
                    // carry the analytics flag.
                    MDC.put("analytics_enable", Boolean.toString((Boolean)inNewValue));
                }
                MLog.event(activity.getScreen(), "select", inPreference.getKey());
                return true;
            }
        });
    }

    /**
     * When authentication is required, this stops the last active method from being turned off.
     * PIN on with fingerprint on leaves both switches enabled. PIN on with fingerprint off (or
     * fingerprints unavailable) disables the PIN switch. Fingerprint on with PIN off disables the
     * fingerprint switch.
     */
    private void updateAuthDependentToggles() {
        final Activity activity = getActivity();
        if (!AndroidUtil.isValid(activity)) {
            return;
        }
        if (mFpPinPresenter.isAuthenticationRequired()) {
            SwitchPreference pinToggle = (SwitchPreference) findPreference(getString(R.string.preference_pin_code_enable_key));
            boolean isPinChecked = pinToggle.isChecked();
            boolean isFingerprintChecked = false;
            boolean isFpAvailable = new AndroidUtil(activity.getApplicationContext()).isFingerprintAvailable();
            if (isFpAvailable) {
                SwitchPreference fpToggle = (SwitchPreference) findPreference(getString(R.string.preference_fp_code_enable_key));
                isFingerprintChecked = fpToggle.isChecked();
                // Only a checked switch has its enabled state changed; an unchecked one keeps
                // whatever enabled state it already had.
                if (isFingerprintChecked) {
                    fpToggle.setEnabled(isPinChecked);
                }
            }
            if (isPinChecked) {
                pinToggle.setEnabled(isFingerprintChecked);
            }
        }
    }

    /**
     * Applies the PIN half of the rule in updateAuthDependentToggles, using the incoming
     * fingerprint value instead of reading the switch.
     */
    private void updatePinPreferenceEnabled(final boolean inIsEnabled) {
        if (mFpPinPresenter.isAuthenticationRequired()) {
            SwitchPreference pinToggle = (SwitchPreference) findPreference(getString(R.string.preference_pin_code_enable_key));
            if (pinToggle.isChecked()) {
                pinToggle.setEnabled(inIsEnabled);
            }
        }
    }

    /**
     * inIsNew is stored as isChangingPin and passed on to the PIN activity. It is true on the
     * change-PIN path after authentication and false when the PIN switch is turned on.
     */
    final void startPinSetup(final boolean inIsNew) {
        final Activity activity = getActivity();
        if (!AndroidUtil.isValid(activity)) {
            return;
        }

        isChangingPin = inIsNew;
        // The presenter is told about the setup before the PIN activity is launched.
        mFpPinPresenter.startPinSetup(true);
        Intent setupIntent = ChooseYourPinActivity.getIntentForStartActivity(activity, true, isChangingPin);

        startActivityForResult(setupIntent, REQUEST_CODE_CHANGE_PIN);
    }

    /**
     * Stores the PIN state in the presenter and enables or disables the change-PIN row to match.
     * Clicking that row requires authentication (code 98), and then startPinSetup(true) runs.
     */
    private void setPinEnabled(final boolean inIsPinEnabled) {
        mFpPinPresenter.setIsPinEnabled(inIsPinEnabled);

        Preference changePinPreference = findPreference(getString(R.string.preference_change_pin_key));
        changePinPreference.setEnabled(inIsPinEnabled);

        if (inIsPinEnabled) {
            changePinPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference inPreference) {
                    Activity activity = getActivity();
                    if (!AndroidUtil.isValid(activity)) {
                        return false;
                    }

                    // inIsPinEnabled is always true here, because this listener is only attached
                    // in the enabled branch.
                    Intent authIntent = FpPinAuthenticationActivity.getIntentForStartActivity(activity, true, inIsPinEnabled);
                    startActivityForResult(authIntent, REQUEST_CODE_AUTHENTICATE_TO_EDIT_PIN);
                    // Returning false lets the preference's default click handling continue after
                    // the activity is launched.
                    return false;
                }
            });
        } else {
            // The listener is cleared so the disabled row starts nothing.
            changePinPreference.setOnPreferenceClickListener(null);
        }

        // Re-run because the PIN switch state may have just changed.
        updateAuthDependentToggles();
    }

    private void removeNotificationsToggle() {
        Preference notifPref = findPreference("preferences_notifications_main_toggle");
        if (notifPref != null && getPreferenceScreen() != null) {
            getPreferenceScreen().removePreference(notifPref);
        }
    }

    private void updateNotificationsPreference(UserInfo inUserInfo) {
        // If the user info says notification settings are unavailable, the switch is removed.
        // Otherwise the notifications XML is appended and the server state is loaded.
        if (!inUserInfo.isNotificationsSettingsAvailable()) {
            removeNotificationsToggle();
        } else {
            addPreferencesFromResource(R.xml.preferences_notifications);
            final SwitchPreference pref = (SwitchPreference) findPreference("preferences_notifications_main_toggle");
            if (pref != null) {
                pref.setSummaryOff(
                    String.format(getString(R.string.turn_notifications_settings_in),
                               getString(R.string.device_name_express)));

                // doInBackground calls the server on the thread pool and onPostExecute applies the
                // result on the UI thread. A failed call yields null, which removes the switch.
                new AsyncTask<Void,Void, JSONObject>() {

                    @Override
                    protected JSONObject doInBackground(Void... params) {
                        JSONObject notificationSettings = null;
                        try {
                            notificationSettings = notificationsSettingsClient.getGlobalNotificationsSettings();
                        } catch (MapiException e) {
                            MLog.e(e,"Exception executing GLOBAL_NOTIFICATIONS_MAPI_CALL");
                        }
                        return notificationSettings;
                    }

                    @Override
                    protected void onPostExecute(final JSONObject result) {
                        applyNotificationsSettings(result);
                    }

                    protected void applyNotificationsSettings(JSONObject inNotificationSettings) {
                        if (inNotificationSettings != null) {
                            // optBoolean returns false when "globalEnabled" is missing, so a
                            // response without the key shows notifications as off.
                            boolean preferencesNotificationsMainTogglePrefValue = inNotificationSettings.optBoolean("globalEnabled");
                            SettingsFragment.this.setNotificationsToggleState(preferencesNotificationsMainTogglePrefValue, pref);
                        } else {
                            if (getPreferenceScreen() != null) {
                                getPreferenceScreen().removePreference(pref);
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Sets the switch, mirrors the value under the same key in the "generalPrefString" shared
     * preferences, then attaches the listener that pushes user changes to the server. The failure
     * path in setGlobalNotificationsEnabled calls it again with the opposite value.
     */
    final void setNotificationsToggleState(boolean inShouldBeEnabled, Preference inNotificationsCogwheel) {
        VersionDependentUtils.getInstance().setCompoundPreferenceChecked(inNotificationsCogwheel, inShouldBeEnabled);

        final Activity activity = getActivity();
        // When the fragment is detached, only the switch itself is updated; the stored value and
        // the listener are skipped.
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = VersionDependentUtils.getInstance().getSharedPreferences(activity.getApplicationContext(), "generalPrefString");
        prefs.edit().putBoolean("preferences_notifications_main_toggle", inShouldBeEnabled).apply();

        inNotificationsCogwheel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preference.setSummary(String.format(getString(R.string.turn_notifications_settings_in),
                                                    getString(R.string.device_name_express)));

                // Sends the change to the server in the background; if that fails, the switch is
                // reverted there.
                SettingsFragment.this.setGlobalNotificationsEnabled((Boolean) newValue);
                VersionDependentUtils.getInstance().getSharedPreferences(getActivity().getApplicationContext(), "generalPrefString").edit().putBoolean("preferences_notifications_main_toggle", (Boolean) newValue).apply();

                return true;
            }
        });
    }

    /**
     * Runs the server update off the UI thread. On MapiException it logs the error code and, on
     * the UI thread, reapplies the opposite value. Example: the user turns notifications on, the
     * call fails, and the switch and stored value go back to off.
     */
    final void setGlobalNotificationsEnabled(final boolean inIsEnabled) {
        VersionDependentUtils.getInstance().executeInBackground(new Runnable() {

            @Override
            public void run() {
                final Activity activity = getActivity();
                if (!AndroidUtil.isValid(activity)) {
                    return;
                }

                try {
                    notificationsSettingsClient.setGlobalNotificationsEnabled(activity.getApplicationContext(), inIsEnabled);
                } catch (MapiException e) {
                    MLog.e(e, String.format("Exception enabling notifications in Express(%s).", e.getErrorCode()));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setNotificationsToggleState(!inIsEnabled, findPreference("preferences_notifications_main_toggle"));
                        }
                    });
                }
            }
        });
    }

    private void injectDependencies() {
        // Fills the two @Inject fields through the ActivityComponent.
        getComponent(ActivityComponent.class).inject(this);
    }

}
