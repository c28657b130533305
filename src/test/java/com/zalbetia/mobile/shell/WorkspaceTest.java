package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ListView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.stubs.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        // Undo switches back to hotels.
        int before = Harness.server().calls().size();
        list.findViewById(com.cocosw.undobar.R.id.undobar_button).performClick();
        Harness.waitUntil("the switch back", () -> Harness.server().calls().subList(before, Harness.server().calls().size())
                .stream().anyMatch(c -> "getUserInfoFn".equals(c.scriptKey) && "hotels".equals(c.workspace)));
        Harness.waitUntil("the hotels' responses again", () -> Shell.settle() && rows(Harness.current()) == hotels);
    }

    @Test
    public void aLanguageChangeOfTheDeviceGoesWithTheNextCalls() throws Exception {
        NavDrawerActivity shell = Shell.start();
        RuntimeEnvironment.setQualifiers("fr-rFR");
        Configuration french = shell.getResources().getConfiguration();
        RuntimeEnvironment.getApplication().onConfigurationChanged(french);
        Harness.idle();
        Shell.tapRow(shell, R.id.navigation_drawer_list_workspace, 0);
        Harness.waitUntil("the switch", () -> Shell.called("getUserInfoFn", "hotels"));
        for (StandInServer.ExecCall c : Harness.server().calls())
            if ("hotels".equals(c.workspace))
                assertEquals(c.scriptKey, "fr-FR", c.language);
    }

    private static int rows(Activity a) {
        ListView list = a.findViewById(android.R.id.list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }
}
