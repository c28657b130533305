/*
 * Declares the single navigation contract that NavigationHelper implements.
 */
package com.zalbetia.mobile.common;

import android.app.Activity;

public interface INavigationHelper {
    void navigateTo(Activity activity, String uri, String internalSubMenuId);
}
