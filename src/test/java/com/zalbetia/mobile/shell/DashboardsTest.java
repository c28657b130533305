package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.DashboardsActivity;
import com.zalbetia.mobile.fragment.FragmentFactory;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Dashboard tab: DashboardsActivity hosts the module fragment the fragment factory makes for it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void theDashboardTabHostsTheModuleFragment() throws Exception {
        NavDrawerActivity shell = Shell.start();
        AHBottomNavigation tabs = shell.findViewById(R.id.bottom_navigation);
        int tab = shell.getUserInfo().getAvailableModules().indexOf(ExpressModule.DASHBOARDS);
        tabs.setCurrentItem(tab);
        DashboardsActivity dashboards = Harness.awaitActivity(DashboardsActivity.class);

        Fragment module = dashboards.getSupportFragmentManager().findFragmentById(R.id.module_fragment);
        assertEquals(FragmentFactory.ModuleFragment.class, module.getClass());
        assertEquals("DASHBOARD", module.getArguments().getString("dataKey"));
        assertEquals(module, dashboards.getSupportFragmentManager().findFragmentByTag("dashboardList"));
        assertEquals(shell.getUserInfo().getModuleTitle(ExpressModule.DASHBOARDS), dashboards.getSupportActionBar().getTitle().toString());
        AHBottomNavigation itsTabs = dashboards.findViewById(R.id.bottom_navigation);
        assertEquals(tab, itsTabs.getCurrentItem());
    }
}
