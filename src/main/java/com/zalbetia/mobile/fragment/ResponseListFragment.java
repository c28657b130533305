/*
 * Shows the list of responses, loads its rows from a content provider through a cursor loader, and
 * lets a controller decide when to reload, page in more rows or open an item. In onAttach the
 * fragment injects its dependencies and registers itself as the controller's view contract. The
 * controller then calls back into it to show or hide the loading footer, the refresh spinner and
 * the empty view, and the contract is cleared again in onDetach. Views come from a quick-return
 * header layout bound in onCreateView, and the adapter receives cursors from the loader callbacks.
 * Several contract methods may be called off the main thread, so they re-post themselves to the UI
 * thread.
 */
package com.zalbetia.mobile.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.manuelpeinado.quickreturnheader.QuickReturnHeaderHelper;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.contentprovider.IResponseContract;
import com.zalbetia.mobile.controller.ResponseListController;
import com.zalbetia.mobile.controller.ResponseListController.IResponseListViewContract;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.filters.FilterFragment.FiltersChangedEvent;
import com.zalbetia.mobile.ui.filters.FilterBarView;
import com.zalbetia.mobile.ui.filters.FilterBarView$VisibilityListener;
import com.zalbetia.mobile.widget.EndlessScrollListener;

import javax.inject.Inject;

import unnamed.ResponseCursorAdapter;

public class ResponseListFragment extends InjectingFragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, IConstants, LoaderId, IResponseListViewContract, Screen, FilterBarView$VisibilityListener {

    /**
     * Arguments key for the flag passed to newInstance, which onCreateView reads back on first
     * creation.
     */
    private static final String keyIsSocialMediaEnabled = "keyIsSocialMediaEnabled";

    /**
     * These are filled by the view binder in onCreateView, so they are null before that call and
     * after unbinding.
     */
    @Bind(android.R.id.list) ListView mListView;
    @Bind(R.id.filterBar) FilterBarView mFilterBar;
    @Bind(R.id.emptyView) View mEmptyView;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Both are filled by the component injection in onAttach, so no earlier lifecycle method may
     * use them.
     */
    @Inject ResponseListController mResponseListController;
    @Inject ZalbetiaApplication mApplication;

    /**
     * Created in onViewCreated without a cursor; the loader callbacks swap cursors in and out.
     */
    private ResponseCursorAdapter cursorAdapter;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Inflated without a parent, so it is not part of any hierarchy until it is added as a list
     * footer by the pre-KitKat workaround or showLoadingFooter.
     */
    View footerView;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The flag goes into the arguments bundle instead of a field, so it survives the fragment
     * being recreated by the system.
     */
    public static ResponseListFragment newInstance(boolean isSocialMediaEnabled) {
        final ResponseListFragment fragment = new ResponseListFragment();
        final Bundle args = new Bundle();
        args.putBoolean(keyIsSocialMediaEnabled, isSocialMediaEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    public ResponseListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        MLog.d("onAttach");
        super.onAttach(activity);
        // Injection must come first because the next line uses the injected controller.
        getComponent(ActivityComponent.class).inject(this);
        mResponseListController.setResponseListViewContract(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d("onCreateView");

        // The controller is initialized only on a fresh start; on restore it keeps its existing
        // state. Without arguments the flag defaults to false.
        if (savedInstanceState == null) {
            final boolean isSocialMediaEnabled = getArguments() != null ? getArguments().getBoolean(keyIsSocialMediaEnabled) : false;
            mResponseListController.initialize(isSocialMediaEnabled);
        }

        // The helper builds one view from the header and content layouts, and the binding has to
        // follow createView because the bound views live in that hierarchy.
        QuickReturnHeaderHelper helper = new QuickReturnHeaderHelper(getActivity(), R.layout.view_header_fragment_response_list, R.layout.view_content_fragment_response_list);
        View contentView = helper.createView();
        ButterKnife.bind(this, contentView);
        // Reaching the end of the list asks the controller for more rows; updateIsLoadingUi keeps
        // this listener's loading flag in step with the controller.
        endlessScrollListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int totalItemsCount) {
                mResponseListController.maybeLoadMore();
            }
        };
        helper.setExternalOnScrollListener(endlessScrollListener);

        footerView = inflater.inflate(R.layout.view_footer_fragment_response_list, null, false);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MLog.d("onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        // Starts with a null cursor; onLoadFinished supplies the real one.
        cursorAdapter = new ResponseCursorAdapter(getActivity(), null, 0);
        // This call must come before setAdapter: on list views before KitKat a footer added after
        // setAdapter is not supported, and adding one first makes the list wrap the adapter so
        // later footers can be added.
        addListFooterKluge();
        mListView.setAdapter(cursorAdapter);
        // This is the only place this fragment is handed to the list as its item-click listener,
        // so onItemClick depends on this call.
        InstrumentationCallbacks.setOnItemClickListenerCalled(mListView, this);

        mFilterBar.setVisibilityListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_colors));
        // The listener removes itself on its first call, so the spinner offset is computed once,
        // after the first layout; later filter bar changes go through onFilterBarShow and
        // onFilterBarHide.
        mSwipeRefreshLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MLog.d("onLayoutChange isVisible = %b", mSwipeRefreshLayout.getVisibility());
                mSwipeRefreshLayout.removeOnLayoutChangeListener(this);

                mSwipeRefreshLayout.setVisibility(mSwipeRefreshLayout.getVisibility());

                // Re-position the progress spinner once the layout is known.
                final boolean isFilterBarVisible = mFilterBar.getVisibility() == View.VISIBLE;
                updateRefreshOffset(isFilterBarVisible);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MLog.d("onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Replays the controller's last filter change into the new filter bar, so a recreated view
        // shows the current filter.
        FiltersChangedEvent event = mResponseListController.getLastFiltersChangedEvent();
        if (event != null) {
            mFilterBar.onFilterChange(event);
        }

        // initLoader reuses an existing loader with this id; otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(RESPONSE_LIST_LOADER, null, this);
    }

    @Override
    public void onResume() {
        MLog.d("onResume");
        super.onResume();

        // On resume the controller either reloads, marking the data valid first, or the spinner is
        // switched off.
        if (mResponseListController.shouldReloadContent()) {
            mResponseListController.setIsDataValid(true);
            mResponseListController.reloadContent(false, false);
        } else {
            setLoadingProgressIndicatorVisibility(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the contract stops the controller from calling back into a detached fragment.
        mResponseListController.setResponseListViewContract(null);
    }

    /**
     * Computes the spinner end position as 64dp, plus the filter bar height when the bar shows.
     * For example, at density 2.0 the base is 128px, and a bar dimension of 96px gives 224px. The
     * float is truncated to int. An active refresh is switched off and back on around the change
     * so the spinner moves to the new position.
     */
    void updateRefreshOffset(boolean isFilterBarVisible) {
        final boolean isRefreshing = mSwipeRefreshLayout.isRefreshing();
        if (isRefreshing) {
            // Temporarily turn off while the offset is changed.
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Set the spinner to appear minimum 64dp from the top
        final float density = getResources().getDisplayMetrics().density;
        float refreshStart = 64 * density;
        if (isFilterBarVisible) {
            refreshStart += getResources().getDimension(R.dimen.height_filter_bar);
        }
        mSwipeRefreshLayout.setProgressViewEndTarget(false, (int) refreshStart);
        if (isRefreshing) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Before KitKat, briefly adds the footer view to the list and removes it again.
     */
    private void addListFooterKluge() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (footerView != null) {
                MLog.d("listViewFooterKluge ADDING");
                mListView.addFooterView(footerView);
                // The removal is delayed 500ms on the main handler, so the footer is only briefly
                // part of the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.removeFooterView(footerView); //add and remove within 500ms of each other
                    }
                }, 500);
            }
        }
    }

    @Override
    public void updateIsLoadingUi() {
        // When loading is true this only updates the scroll listener's flag. The footer and
        // spinner are hidden only once loading ends. Off the UI thread the call re-posts itself
        // through the activity, and the update is dropped if the activity is not valid.
        if (AndroidUtil.isOnUiThread()) {
            final boolean isLoading = mResponseListController.isLoading();
            if (endlessScrollListener != null) {
                endlessScrollListener.setIsLoading(isLoading);
            }
            if (!isLoading) {
                hideLoadingFooter();
                setLoadingProgressIndicatorVisibility(isLoading);
            }
        } else {
            Activity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateIsLoadingUi();
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the interaction opened in onStart, under the same name.
        mApplication.getPerformanceTracker().endInteraction(getInteractionName());
    }

    @Override
    public void onStart() {
        super.onStart();
        mApplication.getPerformanceTracker().startInteraction(getInteractionName());
    }

    @Override
    public void onStartReloadContent() {
        // Paired with onEndReloadContent, which stops the "load" event started here under the same
        // interaction name.
        ZalbetiaActivityHelper.clearNotifications(getActivity());   // clear the notifications

        // start tracking the load time
        mApplication.getPerformanceTracker().startTrackingEvent(getInteractionName(), "load", false);
    }

    @Override
    public void showLoadingFooter() {
        if (AndroidUtil.isOnUiThread()) {
            // Adds the footer only when the list has no footers yet, so repeated calls never add
            // it twice.
            if (footerView != null && mListView.getFooterViewsCount() == 0) {
                MLog.d("showLoadingFooter ADDING");
                mListView.addFooterView(footerView);
            }
        } else {
            Activity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingFooter();
                    }
                });
            }
        }
    }

    @Override
    public void hideLoadingFooter() {
        if (AndroidUtil.isOnUiThread()) {
            // Removes only when a footer is present, so calling this when nothing is shown does
            // nothing.
            if (footerView != null && mListView.getFooterViewsCount() > 0) {
                MLog.d("hideLoadingFooter REMOVING");
                mListView.removeFooterView(footerView);
            }
        } else {
            Activity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingFooter();
                    }
                });
            }
        }
    }

    @Override
    public void setEmptyViewVisibility(final boolean visible) {
        // Posted to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mEmptyView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onEndReloadContent() {
        // end tracking the load time
        mApplication.getPerformanceTracker().stopTrackingEvent(getInteractionName(), "load");
    }

    private String getInteractionName() {
        // Yields "responses", the enum constant's name in lower case; the performance tracking
        // calls use it as their interaction name.
        return ExpressModule.RESPONSES.name().toLowerCase();
    }

    @Override
    public void setLoadingProgressIndicatorVisibility(final boolean isVisible) {
        // Same thread handling as updateIsLoadingUi: it runs directly on the UI thread, and
        // otherwise it re-posts through the activity, or does nothing if the activity is not
        // valid.
        if (AndroidUtil.isOnUiThread()) {
            MLog.d("setLoadingProgressIndicatorVisibility isVisible = %b", isVisible);
            mSwipeRefreshLayout.setRefreshing(isVisible);
        } else {
            Activity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingProgressIndicatorVisibility(isVisible);
                    }
                });
            }
        }
    }

    @Override
    public String getScreen() {
        return "responsesList";
    }

    //
    //  LoaderManager.LoaderCallbacks
    //

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns null when the activity is not valid.
        CursorLoader loader = null;

        FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity)) {
            // The controller's current filter is sent as the FILTER_DATA query parameter, so the
            // query uses the filter as it stands when the loader is created.
            Uri uri = IResponseContract.CONTENT_URI.buildUpon()
                    .appendQueryParameter("FILTER_DATA", mResponseListController.getCurrentFilter())
                    .build();
            loader = new CursorLoader(activity, uri, IResponseContract.allColumns, null, null, null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the previous cursor; the loader owns and closes the cursors it
        // delivers.
        cursorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader releases its data.
        cursorAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while a refresh is running or when the activity is not valid. The id is
        // the row id the cursor adapter reports for that position.
        final boolean isRefreshing = mSwipeRefreshLayout.isRefreshing();
        MLog.d("DBLOG onItemClick calling getResponseDao().load, isRefreshing = ", isRefreshing);
        final FragmentActivity activity = getActivity();
        if (!isRefreshing && AndroidUtil.isValid(activity)) {
            mResponseListController.onListItemTapped(activity, id);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh logs an event under this screen's name, then takes the same reload path
        // as onResume.
        MLog.event(getScreen(), "refresh", null);
        mResponseListController.reloadContent(false, false);
    }

    //==============================================================================================
    // FilterBarView.VisibilityListener
    //==============================================================================================

    @Override
    public void onFilterBarShow() {
        updateRefreshOffset(true);
    }

    @Override
    public void onFilterBarHide() {
        updateRefreshOffset(false);
    }
}
