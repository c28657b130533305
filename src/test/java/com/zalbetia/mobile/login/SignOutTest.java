/*
 * Signs in, finds the navigation drawer's list by walking the view tree and clicks its Log Out
 * entry through performItemClick. It then checks the server side, where the refresh token held
 * before logout was revoked with the refresh_token hint, and the app side: empty UserInfo, no auth
 * state, no saved company or user name, and a visible company field on the login screen.
 * findNavList and positionOf locate the drawer list and the entry by its SideNavItem name.
 */
package com.zalbetia.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.LoginActivity;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.sidenav.SideNavItem;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nav drawer's Log Out revokes the refresh token, clears the user's data and returns to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void logOutRevokesClearsAndReturnsToLogin() throws Exception {
        Activity module = Harness.signIn();
        // Read before logout, since the auth state is expected to be gone afterwards.
        String refresh = ZalbetiaAuthStore.getInstance().getAuthState(module).getRefreshToken();

        ListView drawer = findNavList(module.getWindow().getDecorView());
        int logout = positionOf(drawer, module.getString(R.string.logout));
        // getChildAt takes a child index while logout is an adapter position; the two agree only
        // while the list shows from its first entry.
        drawer.performItemClick(drawer.getChildAt(logout), logout, drawer.getItemIdAtPosition(logout));
        LoginActivity login = Harness.awaitActivity(LoginActivity.class);

        Harness.waitUntil("the revoke", () -> Harness.server().revokedTokens().contains(refresh));
        // Only the first revoke request is inspected; its token_type_hint form field must name the
        // refresh token.
        assertEquals("refresh_token", Harness.server().revokeRequests().get(0).get("token_type_hint").get(0));
        ZalbetiaApplication app = (ZalbetiaApplication) module.getApplication();
        assertTrue(UserInfo.isEmpty(app.getUserInfoProvider().getUserInfo()));
        assertNull(ZalbetiaAuthStore.getInstance().getAuthState(module));
        // The preferences file name comes from a string resource; the company and userName keys
        // must both be gone.
        SharedPreferences saved = module.getSharedPreferences(module.getString(R.string.preferences_company_id), Context.MODE_PRIVATE);
        assertNull(saved.getString("company", null));
        assertNull(saved.getString("userName", null));
        assertTrue(login.findViewById(R.id.company_id).isShown());
    }

    /**
     * Depth-first search of the view tree for the first ListView whose adapter has at least one
     * item and a SideNavItem at position 0; returns null when none matches.
     */
    private static ListView findNavList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 0 && ((ListView) view).getAdapter().getItem(0) instanceof SideNavItem)
            return (ListView) view;
        // A view that is not a ViewGroup ends the search along that branch.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findNavList(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static int positionOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((SideNavItem) list.getAdapter().getItem(i)).getNavName()))
                return i;
        // Throws instead of returning -1, so the test fails here rather than clicking a wrong row.
        throw new AssertionError(name + " not in the drawer");
    }
}
