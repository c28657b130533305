/*
 * Signs in, opens Settings from the navigation drawer, and exercises its preferences. The static
 * helpers here are also used by NotificationPreferencesTest. preference() and tap() look
 * preferences up by key in the fragment tagged "SettingsActivity:SettingsFragment", so they work
 * only on an activity that openSettings has returned. standIn fetches the server's current answer
 * to a script over its own HTTP session, which lets a test confirm what the app really changed.
 * One test walks through PIN setup and PIN change; the other covers the notifications master
 * switch, including a failed toggle while the server is unavailable.
 */
package com.zalbetia.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ChooseYourPinActivity;
import com.zalbetia.mobile.activity.FpOrPinActivity;
import com.zalbetia.mobile.activity.FpPinAuthenticationActivity;
import com.zalbetia.mobile.activity.SettingsActivity;
import com.zalbetia.mobile.common.PreferencesHelper;
import com.zalbetia.mobile.common.security.CryptoUtil;
import com.zalbetia.mobile.pin.PinFlow;
import com.zalbetia.mobile.sidenav.SideNavItem;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.mobile.ui.preferences.NotificationsPreferencesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Nav drawer → Settings, as a signed-in user who skipped the PIN setup reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    /** Signs in, skips the PIN choice, and opens Settings from the nav drawer. */
    static SettingsActivity openSettings() throws Exception {
        PinFlow.signIn(true);
        // Skipping the fingerprint-or-PIN choice leaves PIN off, and the first test asserts that
        // state.
        Harness.awaitActivity(FpOrPinActivity.class).findViewById(R.id.skip_for_now_button).performClick();
        NavDrawerActivity module = Harness.awaitActivity(NavDrawerActivity.class);
        ListView nav = module.findViewById(R.id.navigation_drawer_list_menu);
        // Taps every drawer row whose name equals the Settings label; the cast requires each row
        // to be a SideNavItem.
        for (int i = 0; i < nav.getCount(); i++)
            if (module.getString(R.string.settings).equals(((SideNavItem) nav.getItemAtPosition(i)).getNavName()))
                nav.performItemClick(nav.getAdapter().getView(i, null, nav), i, i);
        SettingsActivity settings = Harness.awaitActivity(SettingsActivity.class);
        // The presence of the isPinEnabled preference shows that the fragment has added its
        // preferences.
        Harness.waitUntil("the settings", () -> preference(settings, "isPinEnabled") != null);
        return settings;
    }

    static PreferenceFragment fragment(Activity settings) {
        // Uses the framework fragment manager, not the support one; if no fragment carries this
        // tag, it returns null and preference() then throws.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsActivity:SettingsFragment");
    }

    static Preference preference(Activity settings, String key) {
        return fragment(settings).findPreference(key);
    }

    /** Taps a preference's row in the settings list. */
    static void tap(Activity settings, String key) {
        // Idles first so that pending list updates are applied before the rows are scanned.
        Harness.idle();
        ListView list = fragment(settings).getView().findViewById(android.R.id.list);
        // Rows are compared with the preference by identity; if the key has no row in the list,
        // nothing is clicked and no error is raised.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) == preference(settings, key))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** What the stand-in answers a script now (a second session of the same user). */
    static JsonElement standIn(String script) throws Exception {
        // Fresh tokens for the same company and user give a session separate from the app's own.
        String token = Harness.server().issueTokens("acme", "jdoe").get("access_token").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(Harness.server().baseUrl() + ".jsapi/exec").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        // The script name goes into the body unencoded, while params is the URL-encoded empty JSON
        // array; the workspace and company are fixed.
        c.getOutputStream().write(("scriptKey=" + script + "&params=" + URLEncoder.encode("[]", "UTF-8")
                + "&workspace=retail&company=acme").getBytes("UTF-8"));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            // The response must be an object containing a "data" object, or the unwrapping throws;
            // "result" is returned as is.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("result");
        }
    }

    @Test
    public void pinSwitchAndChangePinGoThroughThePinScreensAndKeepTheirState() throws Exception {
        SettingsActivity settings = openSettings();
        // Change PIN stays disabled until a PIN exists.
        assertFalse(((SwitchPreference) preference(settings, "isPinEnabled")).isChecked());
        assertFalse(preference(settings, "pref_change_pin").isEnabled());
        tap(settings, "isPinEnabled");
        ChooseYourPinActivity setup = Harness.awaitActivity(ChooseYourPinActivity.class);
        assertEquals(settings.getString(R.string.setUpPIN), setup.getSupportActionBar().getTitle().toString());
        // The PIN is entered twice, once to choose it and once to confirm it.
        PinFlow.enter(setup, "1357");
        PinFlow.enter(setup, "1357");
        // Delivers the setup screen's result to Settings, which then turns the switch on and
        // enables Change PIN.
        PinFlow.returnResult(setup, settings);
        assertTrue(((SwitchPreference) preference(settings, "isPinEnabled")).isChecked());
        assertTrue(preference(settings, "pref_change_pin").isEnabled());

        tap(settings, "pref_change_pin");
        FpPinAuthenticationActivity current = Harness.awaitActivity(FpPinAuthenticationActivity.class);
        // Changing the PIN first asks for the current one.
        assertEquals(settings.getString(R.string.currentPIN), ((android.widget.TextView) current.findViewById(R.id.fp_pin_header)).getText().toString());
        PinFlow.enter(current, "1357");
        PinFlow.returnResult(current, settings);
        ChooseYourPinActivity change = Harness.awaitActivity(ChooseYourPinActivity.class);
        assertEquals(settings.getString(R.string.changePIN), change.getSupportActionBar().getTitle().toString());
        PinFlow.enter(change, "2468");
        PinFlow.enter(change, "2468");
        PinFlow.returnResult(change, settings);
        // The stored value must now authenticate the new PIN "2468".
        assertTrue(CryptoUtil.isAuthentic("2468", com.zalbetia.mobile.pin.PinTest.storedPin()));
        assertTrue(((SwitchPreference) preference(settings, "isPinEnabled")).isChecked());

        // The fingerprint switch keeps its state where the presenter reads it (AuthPreferences, default prefs).
        tap(settings, "isFingerprintEnabled");
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("isFingerprintEnabled", false));
        tap(settings, "pref_analytics_enabled");
        // One tap must leave analytics disabled as PreferencesHelper reports it.
        assertFalse(new PreferencesHelper(settings).isAnalyticsEnabled());
    }

    @Test
    public void notificationsSwitchShowsAndSetsTheStandInsStateAndRevertsWhenItFails() throws Exception {
        SettingsActivity settings = openSettings();
        // The test also waits for the change listener, because a tap made before it is attached
        // would flip the switch without going through it.
        Harness.waitUntil("the notifications switch", () -> preference(settings, "preferences_notifications_main_toggle") != null
                && preference(settings, "preferences_notifications_main_toggle").getOnPreferenceChangeListener() != null);
        SwitchPreference toggle = (SwitchPreference) preference(settings, "preferences_notifications_main_toggle");
        assertTrue(toggle.isChecked());
        // While the server is unavailable, the tap turns the switch off at once, and the failure
        // then turns it back on.
        Harness.server().setUnavailable(true);
        tap(settings, "preferences_notifications_main_toggle");
        assertFalse(toggle.isChecked());
        Harness.waitUntil("the switch back on", toggle::isChecked);
        Harness.server().setUnavailable(false);
        tap(settings, "preferences_notifications_main_toggle");
        Harness.waitUntil("the stand-in switched off", () -> {
            try {
                // A separate session confirms that globalEnabled is now false on the server.
                return !standIn("getGlobalNotificationsSettings").getAsJsonObject().get("globalEnabled").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The tap only switched; the notification preferences open from their own row
        // and their switch shows the stand-in's state.
        assertNull(Harness.pollStarted(Harness.activity(NotificationsPreferencesActivity.class.getName())));
        tap(settings, "preferences_notifications_settings");
        NotificationsPreferencesActivity screen = Harness.awaitActivity(NotificationsPreferencesActivity.class);
        // The preferences screen's action-bar switch shows the server state, which is off at this
        // point.
        assertFalse(((CompoundButton) screen.getSupportActionBar().getCustomView()).isChecked());
    }
}
