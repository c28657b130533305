package com.zalbetia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.common.base.Predicate;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.fragment.IRNFragment;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.mapi.ExpressSession.SessionRefreshedEvent;
import com.zalbetia.mobile.ui.ActionBarButtonType;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.mobile.ui.filters.FilterBarView;
import com.squareup.otto.Subscribe;

import java.util.EnumSet;

/**
 * Hosts one module fragment, chosen by the "moduleData" name, under the nav drawer.
 */
public class DashboardsActivity extends NavDrawerActivity {
    private String moduleName;
    private Fragment moduleFragment;

    /**
     * Shared static set. getFiltersPredicate accepts only these filter types, so any other type is
     * rejected for this screen.
     */
    static EnumSet<FilterType> supportedFilters = EnumSet.of(
            FilterType.SEARCH,
            FilterType.UNIT,
            FilterType.FEEDBACK_TYPE,
            FilterType.ALERT,
            FilterType.TIMEPERIOD,
            FilterType.RATE_BY,
            FilterType.REPORTING_DATE,
            FilterType.SEGMENTS);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so moduleName, which getModule() depends on, is already set
        // if setup in the superclass asks for it. A saved state wins over the launching intent.
        readModuleName(savedInstanceState);
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so finding it
        // here stops showModuleFragment from adding a second one.
        this.moduleFragment = getSupportFragmentManager().findFragmentById(
                R.id.module_fragment);
        showModuleFragment(this.moduleName);
    }

    private void readModuleName(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.moduleName = savedInstanceState.getString("moduleData");
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            this.moduleName = getIntent().getExtras().getString("moduleData");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.moduleName = savedInstanceState.getString("moduleData");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored under the same key that readModuleName and onRestoreInstanceState read.
        savedInstanceState.putString("moduleData", this.moduleName);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onSessionRefreshedEvent is delivered only while the
        // activity is started.
        getHelper().getResumedScopedBus().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        getHelper().getResumedScopedBus().unregister(this);
    }

    protected Predicate<FilterType> getFiltersPredicate() {
        return new Predicate<FilterType>() {
            @Override
            public boolean apply(FilterType input) {
                return matchesFilter(input);
            }

            public boolean matchesFilter(FilterType filterType) {
                return supportedFilters.contains(filterType);
            }
        };
    }

    @Override
    public CharSequence getActionBarTitle() {
        UserInfo userInfo = mUserInfoProvider.getUserInfo();
        // Shows an empty title when no user info is loaded yet.
        return !UserInfo.isEmpty(userInfo) ? userInfo.getModuleTitle(getModule()) : "";
    }

    @Override
    public synchronized void showProgressIndicator(ActionBarButtonType actionBarButtonType) {
    }

    @Override
    public boolean isProgressVisible() {
        return super.isProgressVisible();
    }

    @Override
    public void onWorkspaceChange(String oldWorkspaceName, boolean hasDeletionTokenChanged) {
        // While logged in, a non-default module is left for the user's default module if the
        // deletion token changed or the module is no longer available. Posting the filter bar
        // event and hiding progress happen either way.
        if (mSessionHelper.isLoggedIn()) {
            if (!isDefaultModule()
                    && (hasDeletionTokenChanged || !mUserInfoProvider.getUserInfo()
                            .getAvailableModules().contains(getModule()))) {
                popTo(getUsersDefaultModule().name().toLowerCase());
            }
        }

        FilterBarView.postShowEvent();
        hideProgressIndicator();
    }

    @Subscribe
    public void onSessionRefreshedEvent(SessionRefreshedEvent event) {
        // Does nothing once a fragment exists. It only fills the slot if it is still empty.
        showModuleFragment(this.moduleName);
    }

    @Override
    protected void injectWith(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    private void showModuleFragment(String moduleName) {
        // A fragment is created only when none exists. It is tagged with getScreen(),
        // "dashboardList".
        if (this.moduleFragment == null) {
            this.moduleFragment = AndroidUtil.getFragmentFactory().newInstance(moduleName);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.module_fragment, moduleFragment, getScreen());
            transaction.show(moduleFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234 && !Settings.canDrawOverlays(this)) {
        }
    }

    private boolean isDefaultModule() {
        return getModule().equals(getUsersDefaultModule());
    }

    @Override
    public ExpressModule getModule() {
        // Throws if moduleName is null or not exactly the name of an ExpressModule constant.
        return ExpressModule.valueOf(this.moduleName);
    }

    @Override
    public String getScreen() {
        return "dashboardList";
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean res;
        // The menu key opens the fragment's dev options and consumes the event. The fragment must
        // be an IRNFragment, or the cast throws.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.moduleFragment != null) {
            ((IRNFragment) this.moduleFragment).showDevOptionsDialog();
            res = true;
        } else {
            res = super.onKeyUp(keyCode, event);
        }
        return res;
    }
}
