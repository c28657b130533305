package com.zalbetia.mobile.support.filters;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;

import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.ui.filters.FilterController;

/**
 * An activity that hosts filters: the filter rows and dialogs reach the module, the filter
 * controller and the fragment manager through it, and name its screen in their events.
 */
public interface FilterContainer extends Screen {

    FilterController getFilterController();

    ExpressModule getModule();

    Resources getResources();

    FragmentManager getSupportFragmentManager();
}
