package com.zalbetia.mobile.push;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** After sign-in the app registers its GCM token with the company; signing out unregisters it. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void registersTheGcmTokenAfterSignInAndUnregistersAtSignOut() throws Exception {
        Activity module = Harness.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Asks for the token with the app's sender id, so it can be matched against the
        // registrationId the app reports.
        String token = GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.gcm_sender_id));
        Harness.waitUntil("the token's registration", () -> registered(token));
        // Reads the first client and relies on it being the one just registered.
        JsonObject client = Harness.server().scripts().notificationClients().get(0);
        org.junit.Assert.assertEquals("jdoe", client.get("user").getAsString());

        ((ZalbetiaBaseActivity) module).performLogout(); // what the side menu's Logout row calls
        Harness.waitUntil("the token's unregistration", () -> !registered(token));
    }

    private static boolean registered(String token) {
        // True as soon as any client carries this exact token; an empty list gives false.
        List<JsonObject> clients = Harness.server().scripts().notificationClients();
        return clients.stream().anyMatch(c -> token.equals(c.get("registrationId").getAsString()));
    }
}
