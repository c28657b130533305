package com.zalbetia.mobile.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.appdynamics.eumagent.runtime.BuildInfo;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.module.ActivityModule;
import com.zalbetia.mobile.module.DaggerActivityComponent;
import com.zalbetia.mobile.module.IProvideComponent;
import com.zalbetia.mobile.support.ZalbetiaApplication;

/**
 * Base for activities whose dependencies come from a per-activity component built on the
 * application's user component.
 */
abstract public class InjectingActivity extends AppCompatActivity implements IProvideComponent<ActivityComponent> {

    private ActivityComponent mActivityComponent;

    static {
        try {
            if (!BuildInfo.appdynamicsGeneratedBuildId_adcded60_fb24_44ce_96dd_83f69084bea3) {
                BuildInfo.appdynamicsGeneratedBuildId_adcded60_fb24_44ce_96dd_83f69084bea3 = true;
            }
        } catch (Throwable e) {}
    }

    @Override
    protected void onCreate(Bundle bundle) {
        InstrumentationCallbacks.onCreateCalled(this, bundle);
        // Injection runs before super.onCreate, so the fields are already set when the superclass
        // restores state.
        injectWith(getComponent());
        super.onCreate(bundle);
    }

    @Override
    public ActivityComponent getComponent() {
        // Built once per activity instance and cached. The application must be a
        // ZalbetiaApplication or the cast throws ClassCastException. The user component is read
        // only on the first call, so later changes to it do not reach this activity.
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder().userComponent(
                    ((ZalbetiaApplication)getApplication())
                            .getUserComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }
        return mActivityComponent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        InstrumentationCallbacks.dispatchTouchEventCalled(this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each injecting activity should define how the DI wires up requirements of components on this activity
     * @param component the typed component that the ActivityComponent provides that should be used to inject
     */
    protected abstract void injectWith(ActivityComponent component);

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        InstrumentationCallbacks.onConfigurationChangedCalled(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onDestroy() {
        InstrumentationCallbacks.onDestroyCalled(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        InstrumentationCallbacks.onPauseCalled(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        InstrumentationCallbacks.onRestartCalled(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        InstrumentationCallbacks.onResumeCalled(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        InstrumentationCallbacks.onStartCalled(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        InstrumentationCallbacks.onStopCalled(this);
        super.onStop();
    }
}
