/*
 * Implements INavigationHelper by handing ZalbetiaActivityHelper the URI twice, once as the raw
 * string and once parsed with Uri.parse. A null sub-menu id is turned into an absent Optional.
 */
package com.zalbetia.mobile.common;

import android.app.Activity;
import android.net.Uri;

import com.google.common.base.Optional;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;

import javax.inject.Inject;

/**
 * Navigates to application views by URI.
 */

public class NavigationHelper implements INavigationHelper {

    @Inject
    public NavigationHelper() {}

    @Override
    public void navigateTo(Activity activity, String uri, String internalSubMenuId) {
        ZalbetiaActivityHelper.navigateTo(activity, uri, Optional.fromNullable(internalSubMenuId), Optional.of(Uri.parse(uri)));
    }
}
