/*
 * Plain fragment counterpart of InjectingDialogFragment: getComponent fetches the hosting
 * activity's component and casts it to the requested class.
 */
package com.zalbetia.mobile.fragment;

import android.support.v4.app.Fragment;

import com.zalbetia.mobile.module.IProvideComponent;

public class InjectingFragment extends Fragment {

    protected <C> C getComponent(Class<C> componentClass) {
        IProvideComponent provider = (IProvideComponent) getActivity();
        Object component = provider.getComponent();
        return componentClass.cast(component);
    }
}
