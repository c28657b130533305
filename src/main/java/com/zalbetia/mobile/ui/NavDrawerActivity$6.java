package com.zalbetia.mobile.ui;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.common.base.Optional;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;

import java.util.List;

/**
 * Tab index i maps to modules.get(i). The list must be the one whose items were added to the bar,
 * in the same order.
 */
class NavDrawerActivity$6 implements AHBottomNavigation.OnTabSelectedListener {
    final List modules;
    final NavDrawerActivity activity;

    NavDrawerActivity$6(NavDrawerActivity activity, List list) {
        this.activity = activity;
        this.modules = list;
    }

    public boolean onTabSelected(int i, boolean wasSelected) {
        // Tapping the already selected tab returns true and navigates nowhere.
        if (wasSelected) {
            return true;
        }
        ExpressModule module = (ExpressModule) this.modules.get(i);
        // The module's name goes along as the navigation argument. No second argument is given.
        ZalbetiaActivityHelper.navigateTo(this.activity, module.getActivity(), Optional.of(module.name()),
                Optional.absent());
        return false;
    }
}
