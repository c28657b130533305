package com.zalbetia.mobile.ui;

import com.google.common.base.Predicate;
import com.zalbetia.mobile.model.ExpressModule;

/**
 * Keeps only non-null modules whose getActivity() is non-null, which are the ones a tab can open.
 */
class NavDrawerActivity$5 implements Predicate<ExpressModule> {
    final NavDrawerActivity activity;

    NavDrawerActivity$5(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(ExpressModule module) {
        return hasActivity(module);
    }

    public boolean hasActivity(ExpressModule module) {
        return module != null && module.getActivity() != null;
    }
}
