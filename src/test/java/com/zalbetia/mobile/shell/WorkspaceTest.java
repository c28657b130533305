package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.login.ZalbetiaAuthStore;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.stubs.StandInServer;

import net.openid.appauth.AuthState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

/** Switching workspace from the drawer, the undo of a switch a notification asked for, and a language change. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void aSwitchReloadsTheModuleInTheNewWorkspaceAndUndoSwitchesBack() throws Exception {
        NavDrawerActivity shell = Shell.start();
        int retail = Harness.server().data().responses("retail").size();
        int hotels = Harness.server().data().responses("hotels").size();

        // The drawer's picker: Hotels.
        Shell.tapRow(shell, R.id.navigation_drawer_list_workspace, 0);
        Harness.waitUntil("the switch", () -> Shell.called("getUserInfoFn", "hotels") && Shell.called("getMobileConfig", "hotels"));
        // The switch starts the module anew (CLEAR_TOP).
        Harness.waitUntil("the hotels' responses", () -> Shell.settle() && rows(Harness.current()) == hotels
                && "Hotels".equals(Shell.text(Harness.current(), R.id.text_current_workspace)));

        // Later (the user has left the list), a notification of the retail workspace opens the
        // list there, with an undo bar.
        Harness.current().finish();
        Harness.idle();
        Activity list = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), ResponseListActivity.class)
                .putExtra("requiredWorkspace", "retail"));
        Harness.waitUntil("the undo bar", () -> list.findViewById(com.cocosw.undobar.R.id.undobar_button) != null
                && list.findViewById(com.cocosw.undobar.R.id.undobar_button).isShown());
        assertEquals(list.getString(R.string.workspace_switched, "Retail Stores"), Shell.text(list, com.cocosw.undobar.R.id.undobar_message));
        // Retail has more than a page (50): the first page, or both when the list pages on.
        Harness.waitUntil("the retail responses", () -> Shell.settle() && (rows(Harness.current()) == 50 || rows(Harness.current()) == retail));

        // Undo switches back to hotels, tapped on the screen in front (the switch's restart keeps it).
        int before = Harness.server().calls().size();
        Harness.current().findViewById(com.cocosw.undobar.R.id.undobar_button).performClick();
        Harness.waitUntil("the switch back", () -> Harness.server().calls().stream().skip(before)
                .anyMatch(c -> "getUserInfoFn".equals(c.scriptKey) && "hotels".equals(c.workspace)));
        Harness.waitUntil("the hotels' responses again", () -> Shell.settle() && rows(Harness.current()) == hotels);
    }

    @Test
    public void aLanguageChangeOfTheDeviceGoesWithTheNextCalls() throws Exception {
        NavDrawerActivity shell = Shell.start();
        int retail = Harness.server().data().responses("retail").size();
        changeLanguage(shell, "fr-rFR", "fr-FR", n -> n == 50 || n == retail);
        Shell.tapRow(shell, R.id.navigation_drawer_list_workspace, 0);
        Harness.waitUntil("the switch", () -> Shell.called("getUserInfoFn", "hotels")
                && Shell.settle() && "Hotels".equals(Shell.text(Harness.current(), R.id.text_current_workspace)));
        for (StandInServer.ExecCall c : Harness.server().calls())
            if ("hotels".equals(c.workspace))
                assertEquals(c.scriptKey, "fr-FR", c.language);

        // A second change goes too (back to retail).
        int before = Harness.server().calls().size();
        changeLanguage(shell, "de-rDE", "de-DE", n -> n == Harness.server().data().responses("hotels").size());
        Shell.tapRow(Harness.current(), R.id.navigation_drawer_list_workspace, 1);
        Harness.waitUntil("the switch back", () -> Harness.server().calls().stream().skip(before)
                .anyMatch(c -> "getUserInfoFn".equals(c.scriptKey) && "retail".equals(c.workspace)));
        for (StandInServer.ExecCall c : Harness.server().calls().stream().skip(before).collect(Collectors.toList()))
            if ("retail".equals(c.workspace)) // the hotels list's own calls of before the change may still arrive
                assertEquals(c.scriptKey, "de-DE", c.language);
    }

    /** Changes the device language; the list then reloads its filters in it and shows its rows (no pull). */
    private static void changeLanguage(Activity shell, String qualifiers, String tag, IntPredicate rows) {
        Harness.awaitIdle(); // the switch before it done, with the module's restart
        RuntimeEnvironment.setQualifiers(qualifiers);
        Configuration changed = shell.getResources().getConfiguration();
        RuntimeEnvironment.getApplication().onConfigurationChanged(changed);
        Harness.waitUntil("the language change", () -> tag.equals(ExpressSession.Provider.getInstance(shell).getSessionProduction().getLanguage()));
        Harness.waitUntil("the list's rows in " + tag, () -> Shell.settle() && Harness.server().calls().stream()
                .anyMatch(c -> "getFilterSetForModule".equals(c.scriptKey) && tag.equals(c.language)) && rows.test(rows(Harness.current())));
    }

    @Test
    public void aSwitchWithAnExpiredTokenRefreshesItOnceAndGoesThrough() throws Exception {
        NavDrawerActivity shell = Shell.start();
        Harness.awaitIdle(); // the calls of the sign-in carry the token that is valid now
        AuthState state = ZalbetiaAuthStore.getInstance().getAuthState(shell);
        String expired = state.getAccessToken();
        Harness.server().expireAccessTokens();
        state.setNeedsTokenRefresh(true); // as the app decides it: the refresh runs before the next call
        int before = Harness.server().calls().size();

        Shell.tapRow(shell, R.id.navigation_drawer_list_workspace, 0);
        // Within the harness's wait, well before the app's own 15 s wait for a token.
        Harness.waitUntil("the switch", () -> Shell.called("getUserInfoFn", "hotels") && "Hotels".equals(Shell.text(shell, R.id.text_current_workspace)));
        // One refresh: the calls since carry one new token.
        List<String> bearers = Harness.server().calls().stream().skip(before)
                .filter(c -> c.error == 0).map(c -> c.bearer).distinct().collect(Collectors.toList());
        assertEquals(1, bearers.size());
        assertNotEquals(expired, bearers.get(0));
    }

    @Test
    public void aFailedSwitchLeavesTheDrawerOnTheLoadedWorkspace() throws Exception {
        NavDrawerActivity shell = Shell.start();
        Harness.server().setUnavailable(true);
        Shell.tapRow(shell, R.id.navigation_drawer_list_workspace, 0);
        String failed = shell.getString(R.string.server_broken_message);
        Harness.waitUntil("the switch's error alert", () -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains(failed));
        assertEquals("Retail Stores", Shell.text(shell, R.id.text_current_workspace));
        assertEquals("retail", ExpressSession.Provider.getInstance(shell).getCurrentWorkspaceName());
    }

    private static int rows(Activity a) {
        ListView list = a.findViewById(android.R.id.list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }
}
