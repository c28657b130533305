package com.zalbetia.mobile.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalbetia.mobile.R;

/**
 * Helper class for reading global application preferences, mainly from the Settings screen.
 */
public class PreferencesHelper {

    private final Context context;

    /**
     * Resource id of the default settings file
     */
    public static int getPreferenceResourceFile() {
        return R.xml.odkeys_pd_settings;
    }

    public PreferencesHelper(Context context) {
        // With readAgain false, XML defaults are written only once, so values the user changed are
        // kept on later constructions.
        PreferenceManager.setDefaultValues(context, getPreferenceResourceFile(), false /* readAgain */);
        this.context = context;
    }

    private SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isAnalyticsEnabled() {
        // Analytics counts as enabled when the preference has no stored value.
        return getDefaultPreferences().getBoolean(Strings.getResourceText(context, R.string.keyConsentNotifyUsageData), true);
    }

}
