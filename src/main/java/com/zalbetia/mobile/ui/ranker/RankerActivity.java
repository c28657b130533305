/*
 * Hosts the ranker screen by installing a single RankerFragment in the fragmentSwitch container
 * and reloading it when connectivity returns, the service becomes available or the workspace
 * changes. A network error sets mNetworkError, which is kept across recreation through the saved
 * state and makes those later events call reloadContent. Filters whose types are toolbar filters
 * are excluded from the drawer's filter predicate. Options dialogs open for every filter except
 * unit filters.
 */
package com.zalbetia.mobile.ui.ranker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableMap;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.ui.NavDrawerFilterActivity;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;

import java.util.Map;

public class RankerActivity extends NavDrawerFilterActivity implements
                                                            UnitSelectionDialogFragment.CustomDialogStyleProvider,
                                                            RankerCallbacks {

    /**
     * Lower-case name of the RANKER module.
     */
    public static String ACTIVITY_DESCRIPTION = ExpressModule.RANKER.name().toLowerCase();

    /**
     * Three filter types mapped to indexes; only the key set is read in this class, to build the
     * predicate below.
     */
    static Map<FilterType, Integer> RANKER_TOOLBAR_FILTERS = ImmutableMap.of(
        FilterType.RANK, 0,
        FilterType.QUESTIONS, 1,
        FilterType.CALCULATION, 2);

    /**
     * Matches exactly the three types in the key set.
     */
    static final Predicate<FilterType> TOOLBARS_FILTERS_PREDICATE = Predicates.in(RANKER_TOOLBAR_FILTERS.keySet());

    private Bundle mFilterResponseArgs;
    private RankerFragment mRankerFragment;
    private boolean mNetworkError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRankerFragment = (RankerFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentSwitch);

        mFilterResponseArgs = new Bundle();
        // Holds the module's enum name and is passed as extra arguments to every options dialog
        // opened below.
        mFilterResponseArgs.putString("module-ordinal", getModule().name());

        // On first launch content is installed only if a session exists; on recreation the
        // fragment manager may already hold the fragment, so content is installed only when none
        // was found.
        if (savedInstanceState == null && mSessionHelper.isSessionSet()) {
            installContent();
        } else if (savedInstanceState != null) {
            mNetworkError = savedInstanceState.getBoolean("mNetworkError", false);
            if (mRankerFragment == null) {
                installContent();
            }
        }
    }

    @Override
    public Predicate<FilterType> getFiltersPredicate() {
        // Complement of the toolbar predicate: every filter type except RANK, QUESTIONS and
        // CALCULATION.
        return Predicates.not(TOOLBARS_FILTERS_PREDICATE);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Reloads, without forcing, only after an earlier network error.
        if (mNetworkError) {
            reloadContent(false);
        }
    }

    @Override
    public void onServiceAvailabilityChange(ServiceAvailabilityChangeEvent event) {
        // Events reporting that the service is unavailable are not passed to the superclass here.
        if (event.isServiceAvailable) {
            super.onServiceAvailabilityChange(event);
            if (mNetworkError) {
                reloadContent(false);
            }
        }
    }

    @Override
    public CharSequence getActionBarTitle() {
        UserInfo userInfo = mUserInfoProvider.getUserInfo();
        // Empty user info gives an empty title instead of a module title.
        return !UserInfo.isEmpty(userInfo) ? userInfo.getModuleTitle(getModule()) : "";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mNetworkError", mNetworkError);
        super.onSaveInstanceState(outState);
    }

    private void installContent() {
        if (mRankerFragment == null) {
            mRankerFragment = RankerFragment.newInstance();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment is tagged with getScreen(); commit is asynchronous, so
            // executePendingTransactions is run on the UI thread to attach it.
            transaction.replace(R.id.fragmentSwitch, mRankerFragment, getScreen());
            transaction.show(mRankerFragment);
            transaction.commit();

            // Run the pending transaction on the UI thread so the fragment gets attached
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentManager.executePendingTransactions();
                }
            });
        }
    }

    private void reloadContent(boolean force) {
        // Installs the fragment if there is none, otherwise asks it to reload.
        if (mRankerFragment == null) {
            installContent();
        } else {
            mRankerFragment.reload(force);
        }
    }

    @Override
    public void onWorkspaceChange(String workspaceId, boolean forceInvalidate) {
        // Leaves for the user's default module when logged in, not already on it, and either
        // forced or RANKER is absent from the available modules; otherwise forces a reload.
        // Example: a logged-out user always gets reloadContent(true).
        if (mSessionHelper.isLoggedIn() &&
            !isDefaultModule() &&
            (forceInvalidate || !mUserInfoProvider.getUserInfo().getAvailableModules().contains(getModule()))) {
            // this module is unavailable, go back to the users default
            popTo(getUsersDefaultModule().name().toLowerCase());
        } else {
            reloadContent(true);
        }
    }

    /**
     * Returns true if this activity's module is the same as the user's default module.
     */
    private boolean isDefaultModule() {
        return getModule().equals(getUsersDefaultModule());
    }

    @Override
    public ExpressModule getModule() {
        return ExpressModule.RANKER;
    }

    @Override
    public void onNetworkError(MapiException.NetworkErrorException ex) {
        super.onNetworkError(ex);
        // Records the error for later reloads and stops the fragment's refreshing state.
        mNetworkError = true;
        if (mRankerFragment != null) {
            mRankerFragment.updateRefreshingState(false);
        }
    }

    @Override
    public String getScreen() {
        return "rankerList";
    }

    @Override
    @SuppressLint("WrongConstant")
    public void openOptionsDialog(Filter filter, int option) {
        FilterType type = filter.getType();
        // Unit filters get no dialog from this method.
        if (type != FilterType.UNIT) {
            OptionsListDialogFragment dialog = OptionsListDialogFragment.newInstance(
                getModule(), filter, option, 1, mFilterResponseArgs);
            dialog.show(getSupportFragmentManager(), filter.getId());
        }
    }

    @Override
    @StyleRes
    public int getDialogStyle() {
        // Style supplied through UnitSelectionDialogFragment.CustomDialogStyleProvider.
        return R.style.DarkDialFragCustomStyle;
    }

    @Override
    protected void injectWith(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
}
