package com.zalbetia.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.stubs.StandInServer;

import net.openid.appauth.AuthState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Once the access token has expired (the stand-in refuses it), the next MAPI call gets a
 * fresh one through the refresh_token grant (TokenRefreshThread) and goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void expiredAccessTokenIsRefreshedWithTheRefreshToken() throws Exception {
        Activity module = Harness.signIn();
        StandInServer server = Harness.server();
        Harness.awaitIdle(); // the calls of the sign-in carry the token that is valid now
        AuthState state = ZalbetiaAuthStore.getInstance().getAuthState(module);
        String expired = state.getAccessToken();
        String refresh = state.getRefreshToken();
        server.expireAccessTokens(); // the stand-in refuses it now
        state.setNeedsTokenRefresh(true); // and the device's clock has passed its expiry time too

        int before = server.calls().size();
        AtomicBoolean done = new AtomicBoolean();
        new Thread(() -> {
            ExpressSession.Provider.getInstance(module).switchWorkspace("hotels");
            done.set(true);
        }).start();
        Harness.waitUntil("the workspace switch", done::get);

        StandInServer.ExecCall call = server.calls().stream().skip(before)
                .filter(c -> c.scriptKey.equals("getUserInfoFn") && "hotels".equals(c.workspace)).findFirst().get();
        assertEquals(0, call.error); // accepted: a fresh token, not the expired one
        assertNotEquals(expired, call.bearer);
        assertEquals(refresh, ZalbetiaAuthStore.getInstance().getAuthState(module).getRefreshToken());
        assertEquals("hotels", ExpressSession.Provider.getInstance(module).getCurrentWorkspaceName());
    }
}
