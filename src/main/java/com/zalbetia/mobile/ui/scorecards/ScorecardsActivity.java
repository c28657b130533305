/*
 * Hosts the scorecards list fragment inside the navigation-drawer screen and decides when to build
 * or reload it. On creation the fragment is found by container id and installed only if it is
 * absent. reloadContent installs it when it is missing and otherwise asks it to reload. Reloads
 * follow a regained network or service after a network error, a workspace change, and a successful
 * result for the add or edit request codes. The network-error flag survives recreation through the
 * saved state bundle.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.ui.NavDrawerActivity;

public class ScorecardsActivity extends NavDrawerActivity implements ScorecardsFragment.ScorecardsFragmentCallbacks {

    /**
     * Request codes matched in onActivityResult; both lead to a reload on RESULT_OK.
     */
    public static final int REQUEST_CODE_ADD_SCORE_CARD = 99;
    public static final int REQUEST_CODE_EDIT_SCORE_CARD = 98;

    public static final String ACTIVITY_DESCRIPTION =
            ExpressModule.SCORECARDS.name().toLowerCase();
    /**
     * Set by onNetworkError; while it is true, regained connectivity or service triggers a reload.
     */
    private boolean mNetworkError;
    private ScorecardsFragment mScorecardsFragment;

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FragmentManager fm = getSupportFragmentManager();
        mScorecardsFragment = (ScorecardsFragment) fm.findFragmentById(R.id.scorecards);
        

        // A fresh start always installs the fragment; a restore installs it only if the fragment
        // manager did not bring it back.
        if (savedInstanceState == null) {
            installContent();
        } else {
            mNetworkError = savedInstanceState.getBoolean("mNetworkError", false);
            if (mScorecardsFragment == null) {
                installContent();
            }
        }
    }

    @Override public void onNetworkConnected() {
        super.onNetworkConnected();
        if (mNetworkError) {
            reloadContent();
        }
    }

    @Override public void onServiceAvailabilityChange(ServiceAvailabilityChangeEvent event) {
        // Events reporting an unavailable service are dropped here and never passed to super.
        if (event.isServiceAvailable) {
            super.onServiceAvailabilityChange(event);
            if (mNetworkError) {
                reloadContent();
            }
        }
    }

    @Override public void registerOnBus() {
        super.registerOnBus();
    }

    @Override
    public CharSequence getActionBarTitle() {
        UserInfo userInfo = mUserInfoProvider.getUserInfo();
        // Empty title while the user info is empty; otherwise the module title taken from the user
        // info.
        return UserInfo.isEmpty(userInfo) ? "" : userInfo.getModuleTitle(getModule());
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mNetworkError", mNetworkError);
        super.onSaveInstanceState(outState);
    }

    private void installContent() {
        if (mScorecardsFragment == null) {
            final FragmentManager fm = getSupportFragmentManager();
            mScorecardsFragment = createFragment();
            FragmentTransaction transaction = fm.beginTransaction();

            // The fragment is tagged with the screen name, so it can also be looked up by that
            // tag.
            transaction.replace(R.id.scorecards, mScorecardsFragment, this.getScreen());
            transaction.show(mScorecardsFragment);

            transaction.commit();
            // Forces the committed transaction to run now rather than whenever the manager next
            // gets to it; runOnUiThread runs the body at once when already on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fm.executePendingTransactions();
                }
            });
        }
    }

    private ScorecardsFragment createFragment() {
        return ScorecardsFragment.newInstance();
    }

    private void reloadContent() {
        if (mScorecardsFragment == null) {
            installContent();
        } else {
            mScorecardsFragment.reload();
        }
    }

    @Override public void onWorkspaceChange(String workspaceUri, boolean workspaceChanged) {
        // Leaves for the user's default module when logged in, not already in the default module,
        // and either the workspace changed or the module list lacks scorecards; otherwise it
        // reloads in place.
        if (mSessionHelper.isLoggedIn() && !isDefaultModule() && (workspaceChanged || !mUserInfoProvider.getUserInfo()
                .getAvailableModules().contains(getModule()))) {
            popTo(getUsersDefaultModule().name().toLowerCase());
        } else {
            reloadContent();
        }
    }

    private boolean isDefaultModule() {
        return getModule().equals(getUsersDefaultModule());
    }

    /**
     * Shows the message in the list's banner.
     */
    @Override public void notifyBannerVisible(String message) {
        // Does nothing until both the fragment and its banner exist.
        if (mScorecardsFragment != null && mScorecardsFragment.mBanner != null) {
            mScorecardsFragment.mBanner.setSubTitlte(message);
            mScorecardsFragment.mBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override public ExpressModule getModule() {
        return ExpressModule.SCORECARDS;
    }

    @Override public String getScreen() {
        return "scorecardsList";
    }

    @Override public void onNetworkError(MapiException.NetworkErrorException exception) {
        super.onNetworkError(exception);
        // Records the error for a later reload and stops the fragment's refresh indicator.
        mNetworkError = true;
        if (mScorecardsFragment != null) {
            mScorecardsFragment.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_EDIT_SCORE_CARD:
                if (Activity.RESULT_OK == resultCode) {
                    reloadContent();
                }
                break;
            case REQUEST_CODE_ADD_SCORE_CARD:
                if (Activity.RESULT_OK == resultCode) {
                    reloadContent();
                }
                break;
            default:
                // Request codes other than add and edit go to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
