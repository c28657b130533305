package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.LoginActivity;
import com.zalbetia.mobile.activity.SettingsActivity;
import com.zalbetia.mobile.activity.ShareFeedbackActivity;
import com.zalbetia.mobile.activity.SupportActivity;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.sidenav.SideNavItem;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** After sign-in: a bottom tab per module of the user, and the drawer's header, workspace picker and rows. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void tabsOpenTheirModulesAndTheDrawerRowsOpenTheirScreens() throws Exception {
        NavDrawerActivity shell = Shell.start();
        UserInfo user = shell.getUserInfo();
        List<ExpressModule> modules = user.getAvailableModules();

        // The drawer: the user's name and title, the current workspace and the picker (sorted by id).
        assertEquals("Jane Doe", Shell.text(shell, R.id.text_user_display_name));
        assertEquals("Store Manager", Shell.text(shell, R.id.text_user_title));
        assertEquals("Retail Stores", Shell.text(shell, R.id.text_current_workspace));
        ListView workspaces = shell.findViewById(R.id.navigation_drawer_list_workspace);
        assertEquals("Hotels", ((SideNavItem) workspaces.getAdapter().getItem(0)).getNavName());
        assertEquals("Retail Stores", ((SideNavItem) workspaces.getAdapter().getItem(1)).getNavName());

        // Settings, Send Feedback, Support & Help open their screens.
        ListView menu = shell.findViewById(R.id.navigation_drawer_list_menu);
        Class<?>[] screens = {SettingsActivity.class, ShareFeedbackActivity.class, SupportActivity.class};
        int[] labels = {R.string.settings, R.string.send_feedback, R.string.support_help};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(shell.getString(labels[i]), ((SideNavItem) menu.getAdapter().getItem(i)).getNavName());
            Shell.tapRow(shell, R.id.navigation_drawer_list_menu, i);
            Shell.awaitStart(screens[i]);
        }

        // One tab per module, titled as the user info names it; each opens its module.
        NavDrawerActivity current = shell;
        for (int i = 1; i < modules.size(); i++) {
            AHBottomNavigation tabs = current.findViewById(R.id.bottom_navigation);
            assertEquals(modules.size(), tabs.getItemsCount());
            assertEquals(user.getModuleTitle(modules.get(i)), tabs.getItem(i).getTitle(current));
            tabs.setCurrentItem(i);
            current = Harness.awaitActivity(NavDrawerActivity.class);
            assertEquals(modules.get(i).getActivity(), current.getClass());
        }

        // Logout leads back to the login screen.
        assertEquals(shell.getString(R.string.logout), ((SideNavItem) menu.getAdapter().getItem(3)).getNavName());
        Shell.tapRow(current, R.id.navigation_drawer_list_menu, 3);
        Harness.awaitActivity(LoginActivity.class);
    }
}
