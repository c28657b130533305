package com.zalbetia.mobile.scorecards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The signed-in app for the scorecards and ranker tests, reached from the launcher, and the
 * module tabs of the signed-in shell as a user taps them.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** The first module's activity after sign-in, from the app's start (the PIN / fingerprint offer turned off). */
    public static NavDrawerActivity start() throws Exception {
        if (Harness.server() == null)
            Harness.startServer();
        Harness.server().data().root().getAsJsonObject("mobileConfig").addProperty("fastAuthState", "disabled");
        return (NavDrawerActivity) Harness.signIn();
    }

    /** The finished activity's result back to the one below it (the harness brings that one back to the front). */
    public static void returnTo(Activity below, Activity finished) {
        shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Harness.idle();
    }

    /** Calls a script on the stand-in as the app does (a fresh token of the same user), for the expected values. */
    public static JsonElement exec(String script, String params) throws Exception {
        String token = Harness.server().issueTokens("acme", "jdoe").get("access_token").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(Harness.server().httpsBaseUrl() + ".jsapi/exec").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("scriptKey=" + script + "&params=" + URLEncoder.encode(params, "UTF-8")
                + "&workspace=retail&company=acme&lc=en").getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("result");
        }
    }

    /** Taps the module's tab in the bottom navigation and returns the module's activity. */
    public static <T extends Activity> T openModule(NavDrawerActivity shell, ExpressModule module, Class<T> type) {
        AHBottomNavigation navigation = shell.findViewById(R.id.bottom_navigation);
        UserInfo user = shell.getUserInfo();
        for (int i = 0; i < navigation.getItemsCount(); i++) {
            if (navigation.getItem(i).getTitle(shell).equals(user.getModuleTitle(module))) {
                navigation.setCurrentItem(i);
                return Harness.awaitActivity(type);
            }
        }
        throw new AssertionError("No tab for " + module.name());
    }
}
