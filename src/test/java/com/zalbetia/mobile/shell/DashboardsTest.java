/*
 * Selects the dashboards bottom tab in the signed-in shell and checks that DashboardsActivity
 * opens showing that module. It also checks the module's title in both the action bar and the
 * module view, and that the new screen keeps the same tab selected.
 */
package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.DashboardsActivity;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Dashboard tab: DashboardsActivity shows the dashboard module (React Native's stand-in naming it). */
@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void theDashboardTabShowsItsModule() throws Exception {
        NavDrawerActivity shell = Shell.start();
        AHBottomNavigation tabs = shell.findViewById(R.id.bottom_navigation);
        // Tabs follow the order of getAvailableModules(), so the module's index in that list is
        // its tab.
        int tab = shell.getUserInfo().getAvailableModules().indexOf(ExpressModule.DASHBOARDS);
        tabs.setCurrentItem(tab);
        DashboardsActivity dashboards = Harness.awaitActivity(DashboardsActivity.class);

        // React Native is a stand-in here: its module view names the module as text.
        String title = shell.getUserInfo().getModuleTitle(ExpressModule.DASHBOARDS);
        TextView module = (TextView) ((ViewGroup) dashboards.findViewById(R.id.module_fragment)).getChildAt(0);
        assertTrue(module.isShown());
        // Expected text: the module title, a newline, then a fixed line naming DASHBOARD.
        assertEquals(title + "\nReact Native module DASHBOARD (stand-in)", module.getText().toString());
        assertEquals(title, dashboards.getSupportActionBar().getTitle().toString());
        AHBottomNavigation itsTabs = dashboards.findViewById(R.id.bottom_navigation);
        // The new activity has its own bottom bar, which must show the same tab selected.
        assertEquals(tab, itsTabs.getCurrentItem());
    }
}
