/*
 * Preference fragment base offering the same getComponent lookup as the other injecting fragments,
 * and reporting start and stop to the instrumentation callbacks.
 */
package com.zalbetia.mobile.fragment;

import android.preference.PreferenceFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.module.IProvideComponent;

public class InjectingPreferenceFragment extends PreferenceFragment {

    protected <C> C getComponent(Class<C> componentClass) {
        IProvideComponent provider = (IProvideComponent) getActivity();
        Object component = provider.getComponent();
        return componentClass.cast(component);
    }

    @Override
    public void onStart() {
        // The callback runs before the superclass so the start is reported before the fragment's
        // own start work.
        InstrumentationCallbacks.onStartCalled(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        InstrumentationCallbacks.onStopCalled(this);
        super.onStop();
    }
}
