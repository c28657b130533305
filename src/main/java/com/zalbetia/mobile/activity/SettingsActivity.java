package com.zalbetia.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.fragment.SettingsFragment;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.presenter.FpPinPresenter;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;

/**
 * Settings screen opened from the navigation drawer (NavDrawerActivity.launchPreferencesActivity).
 * It only hosts SettingsFragment under a toolbar; the fragment takes its component from this
 * activity and reads getScreen() for its analytics events.
 */
public class SettingsActivity extends ZalbetiaBaseActivity {

    private static final String SETTINGS_FRAGMENT_TAG = "SettingsActivity:SettingsFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);

        // SettingsFragment is a framework PreferenceFragment, so it goes through the framework
        // fragment manager. After recreation the manager restores it by itself.
        if (getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT_TAG) == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.preferences_container, new SettingsFragment(), SETTINGS_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public void onPause() {
        // As in the other settings screen: the PIN screens this one opens must not be followed by a
        // re-authentication prompt on the way back.
        FpPinPresenter.setShouldSkipAuthenticationNextTime(true);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreen() {
        return Screen.SETTINGS;
    }

    @Override
    public void onWorkspaceChange(String workspaceName, boolean isUndo) {
    }
}
