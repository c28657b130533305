package com.zalbetia.mobile.support;

import android.support.v4.app.FragmentManager;

import com.zalbetia.mobile.ui.WebViewFragment;

/**
 * Provides the fragment manager and creates WebViewFragments for a hosting activity.
 */
public interface WebViewFragmentContainer{
    FragmentManager getSupportFragmentManager();
    WebViewFragment createFragment(String url);
}
