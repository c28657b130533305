/*
 * Contract for building a Fragment from a single string data key.
 */
package com.zalbetia.mobile.fragment;

import android.support.v4.app.Fragment;

public interface IFragmentFactory {

	public Fragment newInstance(String dataKey);
}
