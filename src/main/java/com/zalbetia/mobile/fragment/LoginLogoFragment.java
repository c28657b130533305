/*
 * Fragment that shows only the shared login logo layout, inflated without attaching it to the
 * container since the fragment manager adds it.
 */
package com.zalbetia.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetia.mobile.R;

public class LoginLogoFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater layoutInflator, ViewGroup container, Bundle savedInstanceState) {
		return layoutInflator.inflate(R.layout.activity_shared_login_logo, container, false);
	}

}
