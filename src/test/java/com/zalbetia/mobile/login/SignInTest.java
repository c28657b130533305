/*
 * Signs in through Harness.signIn and then inspects the server's records and the app's state: an
 * authorize request was made, the stored access token is one the server accepts, the user-info and
 * mobile-config scripts ran without error, the application holds a non-empty UserInfo, and the
 * opened activity has the drawer layout and a response list that fills.
 */
package com.zalbetia.mobile.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.stubs.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in's company URL typed on the login screen signs in and opens the first module. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void companyUrlSignsInThroughTheCodeFlowAndOpensTheFirstModule() throws Exception {
        Activity module = Harness.signIn();
        StandInServer server = Harness.server();

        // Sign-in must have gone through the server's authorize endpoint at least once.
        assertFalse(server.authorizeRequests().isEmpty());
        String token = ZalbetiaAuthStore.getInstance().getAuthState(module).getAccessToken();
        assertTrue(server.isAccessTokenValid(token));
        // error == 0 marks an exec call that completed without error; each of the two scripts
        // needs at least one such call.
        assertTrue(server.calls().stream().anyMatch(c -> c.scriptKey.equals("getUserInfoFn") && c.error == 0));
        assertTrue(server.calls().stream().anyMatch(c -> c.scriptKey.equals("getMobileConfig") && c.error == 0));
        UserInfo user = ((ZalbetiaApplication) RuntimeEnvironment.getApplication()).getUserInfoProvider().getUserInfo();
        assertFalse(UserInfo.isEmpty(user));
        assertNotNull(module.getWindow().getDecorView().findViewById(com.zalbetia.mobile.R.id.drawer_layout));
        ListView responses = module.findViewById(android.R.id.list);
        // The list fills after the activity opens, hence a wait rather than a direct count check.
        Harness.waitUntil("the first module lists the stand-in's responses", () -> responses.getCount() > 0);
    }
}
