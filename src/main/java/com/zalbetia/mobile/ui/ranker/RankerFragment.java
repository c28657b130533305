/*
 * Shows a paged, ranked list of report rows and lets the user select rows, which stay visible by
 * being pinned into overlay layouts above or below the list once they scroll out of view. The
 * first page comes from an initial loader and later pages from pagination loaders that
 * RankerPageLoader starts; each is built through RankerClient with the current checksum and filter
 * data. onLoadFinished fills RankerAdapter, and the first page also rebuilds the row-view cache,
 * the selection and the scroll position. A tap goes through toggleSelection, which updates the
 * sorted selectedKeys set, stores the key in the background and schedules updateStickyLayout.
 * layoutStickyRows then moves cached row views between pinnedTopLayout and pinnedBottomLayout
 * using on-screen coordinates. Shared state includes checksum, selectedKeys, rowViewCache and
 * reportLoaded; selectedKeys is rebuilt lazily after every load because its ordering depends on
 * adapter positions.
 */
package com.zalbetia.mobile.ui.ranker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.manuelpeinado.quickreturnheader.QuickReturnHeaderHelper;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.SimpleObjectMapiLoader;
import com.zalbetia.mobile.content.ranker.RankerClient;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.fragment.InjectingFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Report;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.model.ranker.RankerReport;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.filters.FilterFragment;
import com.zalbetia.mobile.support.ui.RetryErrorView;
import com.zalbetia.mobile.support.ui.TouchBypassLinearLayout;
import com.zalbetia.mobile.ui.custom.QuickReturnHeaderSwipeRefreshLayout;
import com.zalbetia.mobile.ui.filters.FilterBarView;
import com.zalbetia.mobile.ui.filters.FilterBarView$VisibilityListener;
import com.squareup.otto.Subscribe;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.inject.Inject;

import unnamed.RankerPageLoader;
import unnamed.RankerTouchListener;

public class RankerFragment extends InjectingFragment implements LoaderManager.LoaderCallbacks<LoaderResult<RankerReport>>,
        SwipeRefreshLayout.OnRefreshListener, QuickReturnHeaderHelper.OnAnimationPlayingListener,
        QuickReturnHeaderHelper.OnSnappedChangeListener, Screen, FilterBarView$VisibilityListener {

    /**
     * Swipe-to-refresh container whose pulls arrive in onRefresh; its spinner is switched only
     * through updateRefreshingState.
     */
    QuickReturnHeaderSwipeRefreshLayout refreshLayout;

    /**
     * Builds the header that hides on scroll; whether it is collapsed shifts the visible top edge
     * used by computeAnchorPosition and computeAnchorOffset.
     */
    private QuickReturnHeaderHelper quickReturnHelper;

    ListView listView;

    /**
     * Owns the rows and the key-to-position mapping behind getPosition, so every position
     * calculation in this class depends on its current contents.
     */
    private RankerAdapter adapter;

    /**
     * Its bottom edge becomes the top margin of touchBypassLayout in updateTopMargin.
     */
    private ViewGroup headerContainer;

    /**
     * Host activity cast in onAttach and set to null in onDetach; every use is null-checked.
     */
    private RankerCallbacks callbacks;

    private FilterBarView filterBar;

    /**
     * Scroll position to restore; written in onPause and onActivityCreated, then read and reset to
     * 0 by restoreScrollPosition.
     */
    private int firstVisibleItem;

    // Whether the last report load has finished.
    boolean reportLoaded;

    // Checksum of the last loaded report; page loads with a different checksum are ignored.
    private String checksum = "";

    /**
     * True when the fragment was recreated from saved state; the initial load then copies the
     * report's sticky rows into the client store, and the page loader reads and changes it through
     * the static accessors below.
     */
    private boolean restoring = false;

    private ScopedBus bus = new ScopedBus();

    /**
     * Filter data from the previous onFilterChanged call, compared with the new data to decide
     * whether paging restarts.
     */
    private String lastFilterData;

    private RankerFilterToolbarView filterToolbar;

    /**
     * Created lazily by getRankerClient.
     */
    private RankerClient rankerClient;

    /**
     * Toolbar height in pixels; getVisibleRowCount divides the list height by twice this value.
     */
    private int rowHeight;

    /**
     * Filter title shown in the list header; saved in onSaveInstanceState and restored in
     * onActivityCreated.
     */
    private String lastFilterTitle;

    /**
     * Keys of the selected rows, ordered by descending adapter position. Null means
     * getSelectedKeys rebuilds it from the client store; loads set it to null because the ordering
     * reads adapter positions at compare time.
     */
    private SortedSet<String> selectedKeys;

    RetryErrorView retryErrorView;

    /**
     * Becomes the list's empty view when the initial report has no rows.
     */
    private View emptyView;

    /**
     * Holds row views pinned above the visible rows; each child is tagged with its row key, and
     * that tag is how removeFromLayout and findInsertIndex identify it.
     */
    LinearLayout pinnedTopLayout;
    /**
     * Holds row views pinned below the visible rows, tagged by row key in the same way as
     * pinnedTopLayout.
     */
    LinearLayout pinnedBottomLayout;

    /**
     * Parent of pinnedTopLayout, found in onCreateView; its top margin is kept equal to the header
     * container's bottom.
     */
    private TouchBypassLinearLayout touchBypassLayout;

    /**
     * Orders toolbar filters by the integer that RankerActivity.RANKER_TOOLBAR_FILTERS maps each
     * filter type to; types mapped to 2 and 0 sort as the 0 type first.
     */
    private static final Comparator<Filter> toolbarFilterOrder = new Comparator<Filter>() {
        @Override
        public int compare(Filter o1, Filter o2) {
            return Ints.compare(RankerActivity.RANKER_TOOLBAR_FILTERS.get(o1.getType()),
                    RankerActivity.RANKER_TOOLBAR_FILTERS.get(o2.getType()));
        }
    };

    /**
     * Keeps only filters whose type passes RankerActivity.TOOLBARS_FILTERS_PREDICATE;
     * onFilterChanged applies it before sorting.
     */
    private static final Predicate<Filter> toolbarFilterPredicate = new Predicate<Filter>() {
        @Override
        public boolean apply(Filter filter) {
            return RankerActivity.TOOLBARS_FILTERS_PREDICATE.apply(filter.getType());
        }
    };

    /**
     * Drops zero entries from the stored list of loaded pages before onLoadFinished hands that
     * list to the pager.
     */
    private static final Predicate<Integer> nonZeroPredicate = new Predicate<Integer>() {
        @Override
        public boolean apply(Integer integer) {
            return integer != 0;
        }
    };

    @Inject
    ZalbetiaApplication mApplication;

    @Inject
    ISessionHelper mSessionHelper;

    /**
     * One RankerRowView per row key, built by createRowView and reused for pinning; onLoadFinished
     * replaces the whole cache on each initial load so pinned views are rebuilt from the new data.
     */
    private LoadingCache<String, RankerRowView> rowViewCache = createRowCache();

    /**
     * Page loader created in onCreateView; it is told the visible range on scroll-state changes
     * and is reloaded, cleared and marked through the calls below.
     */
    RankerPageLoader pager;

    public RankerFragment() {
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static RankerFragment newInstance() {
        RankerFragment fragment = new RankerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows nothing when the activity is no longer valid.
     */
    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the selection of a row and returns true only when the row became selected. Rows the
     * adapter reports as disabled are ignored. Selection is capped at getVisibleRowCount: with a
     * list 1000 px high and rowHeight 100 the cap is 5, so a sixth selection is refused with a
     * toast.
     */
    private boolean toggleSelection(String rowKey) {
        boolean wasSelected = false;
        if (adapter.isRowEnabled(rowKey)) {
            int position = getPosition(rowKey);
            // Adapter positions are shifted by the header views; with one header, adapter row 0
            // sits at list position 1.
            int listPosition = position + listView.getHeaderViewsCount();
            if (isSelected(rowKey)) {
                listView.setItemChecked(listPosition, false);
                updateStickyKey(rowKey, false);
                // The row view may be pinned in either layout, so both are searched before the
                // relayout.
                removeTaggedView(pinnedTopLayout, rowKey);
                removeTaggedView(pinnedBottomLayout, rowKey);
                // The relayout is posted rather than run directly, so it happens after the current
                // click has been handled.
                scheduleRefresh();
                MLog.event(getScreen(), "deselect", "DeselectRanker");
            } else {
                int maxVisibleItems = getVisibleRowCount();
                if (getSelectedCount() < maxVisibleItems) {
                    listView.setItemChecked(listPosition, true);
                    updateStickyKey(rowKey, true);
                    scheduleRefresh();
                    MLog.event(getScreen(), "select", "SelectRanker");
                    wasSelected = true;
                } else {
                    // Uncheck the last item since it can't be shown in the sticky layout
                    listView.setItemChecked(listPosition, false);
                    showToast(getString(R.string.ranker_max_pinned, maxVisibleItems));
                }
            }
        }
        return wasSelected;
    }

    /**
     * Integer division, so a list that has not been measured yet (height 0) allows no selection; a
     * list 1200 px high with rowHeight 120 gives 5.
     */
    private int getVisibleRowCount() {
        return listView.getHeight() / (2 * rowHeight);
    }

    /**
     * Clearing the tag lets addRowView accept this cached view again later.
     */
    private void removeTaggedView(ViewGroup layout, String rowKey) {
        View view = layout.findViewWithTag(rowKey);
        if (view != null) {
            view.setTag(null);
            detachRowView(layout, view);
        }
    }

    private int getSelectedCount() {
        return selectedKeys != null ? selectedKeys.size() : 0;
    }

    /**
     * Updates the in-memory set at once and writes the change to the client store on a background
     * thread. selectedKeys must already exist, which toggleSelection ensures by calling isSelected
     * first. The background task checks again that the activity is valid before it writes.
     */
    private void updateStickyKey(final String rowKey, final boolean add) {
        if (add) {
            selectedKeys.add(rowKey);
        } else {
            selectedKeys.remove(rowKey);
        }

        VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
            public void run() {
                Activity activity = getActivity();
                if (AndroidUtil.isValid(activity)) {
                    RankerClient client = getRankerClient();
                    if (add) {
                        client.addStickyKey(activity.getApplicationContext(), rowKey);
                    } else {
                        client.removeStickyKey(activity.getApplicationContext(), rowKey);
                    }
                }
            }
        });
    }

    private boolean isSelected(String rowKey) {
        return getSelectedKeys().contains(rowKey);
    }

    /**
     * Builds the set lazily, so positions come from whatever the adapter holds at first use.
     */
    private SortedSet<String> getSelectedKeys() {
        if (selectedKeys == null) {
            selectedKeys = createSelectedKeys();
        }
        return selectedKeys;
    }

    /**
     * Reads the stored sticky keys and keeps only those the adapter can place; with no activity
     * the set stays empty.
     */
    private SortedSet<String> createSelectedKeys() {
        // Sorted by list position, in descending order
        SortedSet<String> set = Sets.newTreeSet(createComparator());
        if (getActivity() != null) {
            set.addAll(Collections2.filter(getRankerClient().getStickyKeys(getActivity()), new Predicate<String>() {
                @Override
                public boolean apply(String key) {
                    return adapter.getPositionForKey(key) != null;
                }
            }));
        }
        return set;
    }

    /**
     * Compares in reverse: keys at positions 3 and 10 order as 10 first. Positions are read from
     * the adapter at each comparison, so the set's order holds only while the adapter is
     * unchanged.
     */
    private Comparator<String> createComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return Ints.compare(getPosition(right), getPosition(left));
            }
        };
    }

    /**
     * After removal the view's layout height is fixed to its last measured height, so a later
     * re-add keeps the same size. An emptied layout hides its container; otherwise the remaining
     * rows are laid out again.
     */
    private void detachRowView(ViewGroup layout, View view) {
        layout.removeView(view);
        int height = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        if (layout.getChildCount() == 0) {
            setParentVisibility(layout, View.INVISIBLE);
        } else {
            layoutStickyRows();
        }
    }

    /**
     * Hides or shows the container of the layout, not the layout itself.
     */
    private void setParentVisibility(ViewGroup layout, int visibility) {
        ((View) layout.getParent()).setVisibility(visibility);
    }

    /**
     * Always posts to the main looper, even from the main thread, so the task runs after the
     * current message finishes.
     */
    private void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Returns the adapter position of the first list child whose screen bottom lies below the top
     * edge from computeAnchorOffset. If no child qualifies, it estimates: with first visible
     * position 5, one header, two pinned rows, the filter bar showing and the header collapsed,
     * the result is 5 - 1 + 2 + 1 + 0 = 7.
     */
    private int computeAnchorPosition(int topLayoutTop, int headerViews) {
        int top = computeAnchorOffset(topLayoutTop);
        int toolbarBottom = measureScreenTop(filterBar);
        int listTop = measureScreenTop(listView);
        // The filter bar counts only when its top lies below the list's top and it reports itself
        // visible.
        boolean filterBarShowing = toolbarBottom > listTop && filterBar.isVisible();
        int position = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() + pinnedTopLayout.getChildCount() + (filterBarShowing ? 1 : 0) + (quickReturnHelper.isCollapsed() ? 0 : 1);
        View child;
        for (int i = 0; i < listView.getChildCount(); i++) {
            child = listView.getChildAt(i);
            int bottom = measureScreenBottom(child);
            if (bottom > top) {
                // For example, first visible position 3, one header view and child index 2 give
                // adapter position 4.
                position = listView.getFirstVisiblePosition() - headerViews + i;
                break;
            }
        }
        return position;
    }

    /**
     * Returns the screen y under which rows count as visible: below the pinned top rows if there
     * are any, else below the filter bar if it is showing, else below the expanded header, else
     * the list's top.
     */
    private int computeAnchorOffset(int topLayoutTop) {
        int top = measureScreenTop(listView);
        if (pinnedTopLayout.getChildCount() > 0) {
            top = topLayoutTop + pinnedTopLayout.getHeight();
        } else {
            int toolbarBottom = measureScreenTop(filterBar);
            int listTop = measureScreenTop(listView);
            boolean filterBarShowing = toolbarBottom > listTop && filterBar.isVisible();
            if (filterBarShowing) {
                top = measureScreenBottom(filterBar);
            } else if (!quickReturnHelper.isCollapsed()) {
                top = measureScreenBottom(quickReturnHelper.getHeaderView());
            }
        }
        return top;
    }

    // Moves selected rows into or out of the pinned top and bottom layouts until nothing changes.
    private void layoutStickyRows() {
        // Both layouts are null until onCreateView has run.
        if (pinnedTopLayout != null && pinnedBottomLayout != null) {
            boolean updated = true;
            int topLayoutTop = measureScreenTop(pinnedTopLayout);
            int headerViews = listView.getHeaderViewsCount();
            // Rows before the anchor are hidden at the top and get pinned there.
            int anchor = computeAnchorPosition(topLayoutTop, headerViews);
            // Last list position not covered by the rows pinned at the bottom
            int bottom = listView.getLastVisiblePosition() - pinnedBottomLayout.getChildCount() - 1;
            // Compares the first child's top with the list's own top, after checking that the list
            // has children beyond its headers.
            boolean isTopVisible = listView != null && listView.getChildCount() > listView.getHeaderViewsCount() && listView.getChildAt(0).getTop() >= listView.getTop();
            // Child index of the last uncovered row: bottom 17, anchor 7 and two rows pinned on
            // top give child 12.
            View singleScrollableRow = listView.getChildAt(bottom - anchor + pinnedTopLayout.getChildCount());
            // The bottom row counts as visible only when its screen bottom is at or above the top
            // of the pinned bottom layout.
            boolean isBottomVisible = singleScrollableRow != null && measureScreenBottom(singleScrollableRow) <= measureScreenTop(pinnedBottomLayout);

            SortedSet<String> selectedKeys = getSelectedKeys();
            // Each move shifts anchor or bottom by one, which can change the outcome for other
            // keys, so the whole pass repeats until a pass moves nothing.
            while (updated) {
                updated = false;
                for (String rowKey : selectedKeys) {
                    int keyPosition = getPosition(rowKey);
                    if (keyPosition >= 0) {
                        if (isUiReady()) {
                            View view = getRowView(rowKey);
                            if (view != null) {
                                ViewParent parent = view.getParent();
                                // Pins to the top when the row lies above the anchor, or when it
                                // sits at the anchor, the list top is not visible and the view is
                                // in no layout yet. A successful pin moves the anchor down by one
                                // slot.
                                if (keyPosition < anchor || (!isTopVisible && keyPosition == anchor && parent == null)) {
                                    int insertIndex = (pinnedTopLayout.getChildCount() > 0) ?
                                            findInsertIndex(keyPosition, pinnedTopLayout) : 0;
                                    if (addRowView(pinnedTopLayout, view, rowKey, insertIndex)) {
                                        updated = true;
                                        anchor++;
                                    }
                                } else if ((keyPosition > bottom || (!isBottomVisible && keyPosition >= bottom - 1)) && parent == null) {
                                    int insertIndex = (pinnedBottomLayout.getChildCount() > 0) ?
                                            findInsertIndex(keyPosition, pinnedBottomLayout) : 0;
                                    if (addRowView(pinnedBottomLayout, view, rowKey, insertIndex)) {
                                        updated = true;
                                        bottom--;
                                    }
                                } else {
                                    // Converts the adapter position to a child index; a null
                                    // result means the row is not on screen.
                                    View child = listView.getChildAt(keyPosition - listView.getFirstVisiblePosition() + headerViews);
                                    if (child != null) {
                                        int childBottom = measureScreenBottom(child);
                                        // Unpins from the top once the row's screen bottom is
                                        // below the pinned stack: with the top layout at 200, two
                                        // pinned rows and a row height of 80, the row must end
                                        // below 360.
                                        if (childBottom > topLayoutTop + pinnedTopLayout.getChildCount() * child.getHeight()) {
                                            if (removeFromLayout(rowKey, pinnedTopLayout)) {
                                                updated = true;
                                                anchor--;
                                            }
                                        }
                                    } else if (parent != null && keyPosition > anchor + 1) {
                                        // The row is off screen but still pinned at the top, so unpin it
                                        if (removeFromLayout(rowKey, pinnedTopLayout)) {
                                            updated = true;
                                            anchor--;
                                        }
                                    }
                                    // A row back inside the uncovered range leaves the bottom
                                    // layout and widens that range by one.
                                    if (keyPosition < bottom && removeFromLayout(rowKey, pinnedBottomLayout)) {
                                        updated = true;
                                        bottom++;
                                    }
                                }
                            }
                        }
                    } else if (isUiReady()) {
                        // The row is no longer in the adapter: unpin it and refresh its cached view
                        if (removeFromLayout(rowKey, pinnedTopLayout) || removeFromLayout(rowKey, pinnedBottomLayout)) {
                            updated = true;
                            // Reloads the cached view for the key so it is rebuilt from current
                            // adapter data.
                            rowViewCache.refresh(rowKey);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts children whose position is at or below keyPosition, which keeps each layout in
     * ascending position order; children at positions 2, 5 and 9 give index 2 for position 6.
     */
    private int findInsertIndex(int keyPosition, LinearLayout layout) {
        int insertIndex = 0;
        while (insertIndex < layout.getChildCount() &&
                keyPosition >= getPosition((String) layout.getChildAt(insertIndex).getTag())) {
            insertIndex++;
        }
        return insertIndex;
    }

    /**
     * Screen bottom is the screen top plus the view's current height.
     */
    public static int measureScreenBottom(View child) {
        return measureScreenTop(child) + child.getHeight();
    }

    /**
     * Uses absolute screen coordinates so views in different parents can be compared.
     */
    public static int measureScreenTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Finds the child tagged with the key in this layout, removes it and clears the cached view's
     * tag so it can be pinned again. Returns false when the view cannot be obtained or is not in
     * this layout.
     */
    private boolean removeFromLayout(String rowKey, LinearLayout layout) {
        boolean updated = false;
        View view = getRowView(rowKey);
        if (view != null) {
            int index = -1;
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (rowKey.equals(layout.getChildAt(i).getTag())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // Found in layout
                layout.removeViewAt(index);
                if (layout.getChildCount() == 0) {
                    setParentVisibility(layout, View.INVISIBLE);
                }
                view.setTag(null);
                updated = true;
            }
        }
        return updated;
    }

    private void clearLayout(LinearLayout layout) {
        layout.removeAllViews();
        setParentVisibility(layout, View.INVISIBLE);
    }

    /**
     * Removes every pinned view and hides both containers.
     */
    final void clearStickyLayouts() {
        clearLayout(pinnedTopLayout);
        clearLayout(pinnedBottomLayout);
    }

    /**
     * Accepts only a view that has no tag and no parent; the tag marks membership, which keeps a
     * row from being pinned into both layouts. On success the top margin is updated and the
     * container is shown.
     */
    private boolean addRowView(ViewGroup layout, View view, String rowKey, int index) {
        boolean added = view != null && view.getTag() == null && view.getParent() == null;
        if (added) {
            view.setSelected(true);
            view.setTag(rowKey);
            layout.addView(view, index);
            updateTopMargin();
            setParentVisibility(layout, View.VISIBLE);
        }
        return added;
    }

    /**
     * Returns -1 for a key the adapter cannot place.
     */
    private int getPosition(String rowKey) {
        Integer position = adapter.getPositionForKey(rowKey);
        return position != null ? position : -1;
    }

    /**
     * Returns the cached view, or null when building it threw. A click listener that toggles the
     * row is attached only while the view is untagged, which is to say not pinned.
     */
    private View getRowView(final String rowKey) {
        RankerRowView view = null;
        try {
            view = rowViewCache.getUnchecked(rowKey);
        } catch (NullPointerException e) {
            // The row view could not be created; treat it as missing
        }
        if (view != null && view.getTag() == null) {
            InstrumentationCallbacks.setOnClickListenerCalled(view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(rowKey);
                }
            });
        }
        return view;
    }

    /**
     * Builds an unbounded cache whose loader delegates to createRowView.
     */
    private LoadingCache<String, RankerRowView> createRowCache() {
        return CacheBuilder.newBuilder().build(new CacheLoader<String, RankerRowView>() {
            @Override
            public RankerRowView load(@NonNull String rowKey) throws Exception {
                return createRowView(rowKey);
            }
        });
    }

    /**
     * Only runs when rows are pinned on top and the list shows rows beyond its headers. The layout
     * params are set only when the margin actually changes, because setLayoutParams requests a new
     * layout.
     */
    private void updateTopMargin() {
        if (pinnedTopLayout != null && headerContainer != null && touchBypassLayout != null && pinnedTopLayout.getChildCount() > 0 && listView.getChildCount() > listView.getHeaderViewsCount()) {
            int bottom = headerContainer.getBottom();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) touchBypassLayout.getLayoutParams();
            if (params.topMargin != bottom) {
                params.topMargin = bottom;
                touchBypassLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Created on first use from the injected session helper.
     */
    final RankerClient getRankerClient() {
        if (rankerClient == null) {
            rankerClient = new RankerClient(mSessionHelper);
        }
        return rankerClient;
    }

    /**
     * Falls back to an empty string when no filter set is available.
     */
    private String getFilterData() {
        FilterSet filterSet = getCurrentFilterSet();
        return filterSet == null ? "" : filterSet.getData();
    }

    private FilterSet getCurrentFilterSet() {
        // Null while no activity is attached.
        return callbacks != null ? callbacks.getFilterController().getCurrentFilter() : null;
    }

    final boolean isUiReady() {
        return AndroidUtil.isValid(getActivity()) && isAdded();
    }

    /**
     * Inflates ranker_row with the top container as parent for layout params but without attaching
     * it, binds it through the adapter and marks it checked. Returns null when the UI is not
     * ready.
     */
    final RankerRowView createRowView(String key) {
        RankerRowView view = null;
        if (isUiReady()) {
            int position = getPosition(key);
            Report.Row row = getRow(position);
            view = (RankerRowView) getLayoutInflater(null).inflate(R.layout.ranker_row, (ViewGroup) pinnedTopLayout.getParent(), false);
            adapter.setupRowView(position, row, view, false);
            view.setChecked(true);
        }
        return view;
    }

    private Report.Row getRow(int position) {
        return adapter.getItem(position);
    }

    /**
     * Page 3 starts at row 300; toPageIndex maps back, so 250 gives page 2.
     */
    private int toPageStart(int pageIndex) {
        return pageIndex * 100;
    }

    @Override
    public void onFilterBarShow() {
    }

    /**
     * Hiding the bar changes the anchor offset, so pinned rows are laid out again.
     */
    @Override
    public void onFilterBarHide() {
        scheduleRefresh();
    }

    /**
     * Skipped when the UI is not ready; otherwise the relayout is posted to the main looper.
     */
    private void scheduleRefresh() {
        if (isUiReady()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    updateStickyLayout();
                }
            });
        }
    }

    /**
     * Saves the checksum, the first visible position and the filter title, each only when present;
     * onActivityCreated reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!Strings.isNullOrEmpty(checksum)) {
            outState.putString("currentChecksum", checksum);
        }
        int firstItem = listView.getFirstVisiblePosition();
        if (firstItem >= 0) {
            outState.putInt("firstListItem", firstItem);
        }
        if (!Strings.isNullOrEmpty(lastFilterTitle)) {
            outState.putString("lastFilterTitle", lastFilterTitle);
        }
    }

    @Subscribe
    public void onFilterBusyStart(FilterFragment.FilterBusyStart event) {
        updateRefreshingState(true);
    }

    @Subscribe
    public void onFilterBusyEnd(FilterFragment.FilterBusyEnd event) {
        updateRefreshingState(false);
    }

    /**
     * Forwards a toolbar tap to the host, which opens the options for that filter.
     */
    @Subscribe
    public void onToolbarFilterSelected(RankerFilterToolbarView.FilterToolbarClickedEvent event) {
        if (callbacks != null) {
            callbacks.openOptionsDialog(event.filter, event.optionIndex);
        }
    }

    /**
     * Injects dependencies first, then requires the host activity to implement RankerCallbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getComponent(ActivityComponent.class).inject(this);
        try {
            callbacks = (RankerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Destroying the initial loader makes the pager's reload start a fresh one; reportLoaded is
     * cleared so the spinner stays on until a load finishes.
     */
    @Override
    public void onRefresh() {
        reportLoaded = false;
        if (isUiReady()) {
            LoaderManager loaderManager = getLoaderManager();
            loaderManager.destroyLoader(LoaderId.INITIAL_RANKER_LOADER);
            pager.reload(true);
            MLog.i("onRefreshStarted");
        }
    }

    @Override
    public void onSnappedChange(boolean hidden) {
        if (hidden) {
            updateTopMargin();
        }
    }

    /**
     * The spinner is turned on unless a report has already loaded; a non-null state marks the
     * fragment as restoring.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateRefreshingState(!reportLoaded);
        restoring = savedInstanceState != null;
        if (restoring) {
            checksum = savedInstanceState.getString("currentChecksum");
            firstVisibleItem = savedInstanceState.getInt("firstListItem");
            lastFilterTitle = savedInstanceState.getString("lastFilterTitle");
        }
    }

    /**
     * Id INITIAL_RANKER_LOADER builds the first-page loader; ids of 22 and above build a page
     * loader whose start comes from the page index in the bundle, so index 3 starts at row 300.
     * Any other id returns null. Both branches read ranker-page-size from the bundle.
     */
    @Override
    public Loader<LoaderResult<RankerReport>> onCreateLoader(int i, Bundle bundle) {
        SimpleObjectMapiLoader<RankerReport> loader = null;
        int visibleRows = getVisibleRowCount();
        if (i == LoaderId.INITIAL_RANKER_LOADER) {
            mApplication.getPerformanceTracker().startTrackingEvent(getModuleName(), "load", true);
            loader = getRankerClient().createInitialReportLoader(getActivity(), checksum,
                    getFilterData(), visibleRows, 1,
                    0, bundle.getInt("ranker-page-size"), bundle.getBoolean("ranker-reload"));
        } else if (i >= 22) {
            mApplication.getPerformanceTracker().startTrackingEvent(getModuleName(), "load", true);
            int startPosition = toPageStart(bundle.getInt("ranker-page-start-position"));
            loader = getRankerClient().createPaginationReportLoader(getActivity(), checksum,
                    getFilterData(), visibleRows, 1, startPosition, bundle.getInt("ranker-page-size"));
        }
        return loader;
    }

    /**
     * Handles both the initial load and page loads, then posts a relayout. Any failure clears the
     * checksum and either reloads or shows the retry view.
     */
    @Override
    public void onLoadFinished(Loader<LoaderResult<RankerReport>> loader, LoaderResult<RankerReport> wrapper) {
        final Activity activity = getActivity();
        if (isUiReady()) {
            try {
                reportLoaded = true;
                RankerReport ranker = wrapper.getData();
                adapter.setCurrentFilter(getCurrentFilterSet());
                int rowCount = ranker.getRowCount();
                if (loader.getId() == LoaderId.INITIAL_RANKER_LOADER) {
                    // The initial load sets the checksum that later page results must match.
                    checksum = ranker.getChecksum();
                    clearStickyLayouts();
                    rowViewCache = createRowCache();
                    // Cleared because the set was ordered against the old adapter positions.
                    selectedKeys = null;
                    adapter.reload(ranker);
                    adapter.notifyDataSetChanged();
                    if (rowCount == 0) {
                        listView.setEmptyView(emptyView);
                    } else {
                        if (restoring) {
                            // When restoring, the report's sticky rows replace the stored sticky
                            // keys before selection is rebuilt.
                            saveStickyKeys(ranker);
                        }
                        checkSelectedRows();
                    }
                    updateHeaderText(rowCount, ranker.getTotalScoreRowIndex());
                    // Stored page indexes, with zeros dropped, let the pager know which pages to
                    // fetch again.
                    ImmutableList<Integer> loaded = FluentIterable.from(getRankerClient().getLoadedPagesFromStore(activity)).filter(nonZeroPredicate).toList();
                    pager.loadPositions(loaded);
                    restoreScrollPosition();
                    pager.clear();
                } else if (loader.getId() >= 22) {
                    try {
                        // A page built for another checksum is skipped, yet the finally block
                        // still marks its page as unloaded.
                        if (ranker.getChecksum().equals(checksum)) {
                            selectedKeys = null;
                            ranker = wrapper.getData();
                            adapter.addRows(ranker);
                            adapter.notifyDataSetChanged();
                            checkSelectedRows();
                        }
                    } finally {
                        // Page index from the row offset, so offset 200 gives page 2.
                        int page = toPageIndex(ranker.getRowOffset());
                        pager.markUnloaded(page);
                    }
                }
                scheduleLayout();
                updateRefreshingState(false);
            } catch (Exception e) {
                // An outdated-checksum cause triggers a full reload; any other failure hides the
                // list and pinned layouts and shows the retry view.
                checksum = "";
                if (e.getCause() instanceof RankerClient.OutdatedChecksumDetectedException) {
                    MLog.d("Reloading ranker after a new checksum was detected.");
                    reload(false);
                } else {
                    MLog.d(e, "Exception when loading data");
                    updateRefreshingState(false);
                    listView.setVisibility(View.GONE);
                    setParentVisibility(pinnedBottomLayout, View.GONE);
                    setParentVisibility(pinnedTopLayout, View.GONE);
                    retryErrorView.setVisibility(View.VISIBLE);
                }
            } finally {
                mApplication.getPerformanceTracker().stopTrackingEvent(getModuleName(), "load");
                // The loader is destroyed so the same id can be started again for the next page or
                // refresh.
                getLoaderManager().destroyLoader(loader.getId());
                ((ViewGroup) activity.findViewById(R.id.ranker_header_container)).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ranker_list_merge).setVisibility(View.GONE);
            }
        }
    }

    private String getModuleName() {
        return ExpressModule.RANKER.name().toLowerCase();
    }

    /**
     * Maps the report's sticky row indexes to row keys and replaces the whole stored key set with
     * them.
     */
    private void saveStickyKeys(RankerReport ranker) {
        Set<String> stickyKeys = Sets.newHashSet();
        for (Integer index : ranker.getStickyRowIndexes()) {
            stickyKeys.add(RankerAdapter.getRowKey(adapter.getItem(index)));
        }
        RankerClient client = getRankerClient();
        client.clearStickyKeys(getActivity());
        client.addStickyKeys(getActivity(), stickyKeys);
    }

    /**
     * Posted, so it runs after onLoadFinished returns, and it checks again that the UI is still
     * ready.
     */
    private void scheduleLayout() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUiReady()) {
                    updateStickyLayout();
                    pinnedBottomLayout.requestLayout();
                    pinnedTopLayout.requestLayout();
                }
            }
        });
    }

    private void restoreScrollPosition() {
        // Restore to the last position seen by the user.  This will be the position that was last stored in firstVisibleItem.
        listView.setSelection(firstVisibleItem);
        // Reset so a later load starts at the top unless onPause or restoring sets it again.
        firstVisibleItem = 0;
    }

    /**
     * Marks every selected key's row checked in the list, shifted by the header views.
     */
    private void checkSelectedRows() {
        for (String key : getSelectedKeys()) {
            int position = getPosition(key);
            listView.setItemChecked(position + listView.getHeaderViewsCount(), true);
        }
    }

    private void updateHeaderText(int rowCount, int totalScoreRowIndex) {
        // A total-score row at an index above 0 is not counted: 11 rows with that row at index 10
        // give 10; the count never drops below 0.
        int responseCount = Math.max(0, rowCount - (totalScoreRowIndex > 0 ? 1 : 0));
        getHeaderTextView().setText(getActivity()
                .getResources()
                .getString(R.string.ranker_header, lastFilterTitle, responseCount));
    }

    private TextView getHeaderTextView() {
        return (TextView) listView.findViewById(R.id.list_header);
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<RankerReport>> loader) {
    }

    @Override
    public void onAnimationStart() {
        updateStickyLayout();
    }

    /**
     * Does nothing when the UI is not ready; otherwise it aligns the top margin first and then
     * moves the pinned rows.
     */
    final void updateStickyLayout() {
        if (isUiReady()) {
            updateTopMargin();
            layoutStickyRows();
        }
    }

    @Override
    public void onAnimationDrawing() {
        updateStickyLayout();
    }

    @Override
    public void onAnimationEnd(boolean wasHidden) {
        scheduleRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment for its @Subscribe handlers, then activates the bus.
        bus.register(this);
        bus.active();
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.inactive();
        // Saved so the next initial load can scroll back here.
        firstVisibleItem = listView.getFirstVisiblePosition();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getScreen() {
        return "rankerList";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager and adapter are created here, so loader callbacks depend on this having run.
        View root = inflater.inflate(R.layout.fragment_ranker, container, false);
        quickReturnHelper = new QuickReturnHeaderHelper(getActivity(), R.layout.ranker_list, R.layout.ranker_header_toolbar);
        ViewGroup quickReturnHeaderContainer = (ViewGroup) quickReturnHelper.createView();
        quickReturnHelper.setOnSnappedChangeListener(this);
        quickReturnHelper.setOnAnimationPlaying(this);
        ViewGroup headerContainer = (ViewGroup) root.findViewById(R.id.ranker_header_container);
        pager = new RankerPageLoader(this, null);
        headerContainer.addView(quickReturnHeaderContainer, 0);
        adapter = new RankerAdapter(getActivity(), 1);
        listView = (ListView) root.findViewById(android.R.id.list);
        View listHeader = inflater.inflate(R.layout.ranker_list_header, listView, false);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(listHeader);
        listView.setAdapter(adapter);
        InstrumentationCallbacks.setOnItemClickListenerCalled(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Adjust the position to account for the list view header
                int headerViewsCount = ((ListView) adapterView).getHeaderViewsCount();
                // Converts the list position to an adapter position; a tap on the header gives no
                // row.
                int rowPosition = position - headerViewsCount;
                Report.Row row = getRow(rowPosition);
                if (row != null) {
                    String key = RankerAdapter.getRowKey(row);
                    toggleSelection(key);
                }
            }
        });
        emptyView = root.findViewById(R.id.ranker_empty_container);
        pinnedTopLayout = (LinearLayout) root.findViewById(R.id.pinned_top);
        pinnedBottomLayout = (LinearLayout) root.findViewById(R.id.pinned_bottom);
        // The touch listener receives both pinned layouts.
        listView.setOnTouchListener(new RankerTouchListener(pinnedTopLayout, pinnedBottomLayout));
        touchBypassLayout = (TouchBypassLinearLayout) pinnedTopLayout.getParent();

        filterToolbar = (RankerFilterToolbarView) quickReturnHeaderContainer.findViewById(R.id.filter_menu);
        filterBar = (FilterBarView) quickReturnHeaderContainer.findViewById(R.id.filter_bar_container);
        filterBar.setVisibilityListener(this);
        rowHeight = (int) getResources().getDimension(R.dimen.ranker_toolbar_height);
        // The filter toolbar is shown only while a host activity is attached.
        if (filterToolbar != null) {
            if (callbacks != null) {
                filterToolbar.show();
            } else {
                filterToolbar.hide();
            }
        }
        this.headerContainer = (ViewGroup) root.findViewById(R.id.header_container);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Tells the pager the visible range when scrolling starts or stops, which is when
                // further pages are requested.
                pager.onPositionChanged(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll frame moves rows into or out of the pinned layouts.
                updateStickyLayout();
            }
        });
        // The header hides once the first visible position passes the list header.
        quickReturnHelper.setFirstVisiblePositionToHideHeader(listView.getHeaderViewsCount());
        refreshLayout = (QuickReturnHeaderSwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.ranker_refresh_colors));
        refreshLayout.setOnRefreshListener(this);
        // Posted, so the spinner starts after the view is laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        refreshLayout.setListView(listView);

        retryErrorView = (RetryErrorView) root.findViewById(R.id.retry_error_view);
        retryErrorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is hidden until reload makes it visible again.
                retryErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                reload(false);
            }
        });
        return root;
    }

    /**
     * Runs on the UI thread and checks readiness again there. The client reload, the cleared
     * layouts and choices, and onRefresh together start a fresh initial load.
     */
    public void reload(final boolean refresh) {
        if (isUiReady()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isUiReady()) {
                        getRankerClient().reload(getActivity(), refresh);
                        reportLoaded = false;
                        clearStickyLayouts();
                        updateRefreshingState(true);
                        onRefresh();
                        retryErrorView.setVisibility(View.GONE);
                        listView.clearChoices();
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The spinner is turned off only after a report has loaded, yet the host's progress indicator
     * is hidden on every false call.
     */
    public void updateRefreshingState(final boolean refreshing) {
        if (isUiReady()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isUiReady() && (refreshing || reportLoaded)) {
                        // Only hide the spinner once a load has completed.
                        refreshLayout.setRefreshing(refreshing);
                    }
                }
            });
        }
        if (!refreshing && callbacks != null) {
            callbacks.hideProgressIndicator();
        }
    }

    /**
     * Integer division by the page size of 100, so position 250 is on page 2.
     */
    private int toPageIndex(int position) {
        return position / 100;
    }

    // Accessors used by the page loader (unnamed.RankerPageLoader)
    public static int getPageIndexOf(RankerFragment fragment, int position) {
        return fragment.toPageIndex(position);
    }

    public static int toPageStartOf(RankerFragment fragment, Integer pageIndex) {
        return fragment.toPageStart(pageIndex);
    }

    public static RankerAdapter getAdapter(RankerFragment fragment) {
        return fragment.adapter;
    }

    public static boolean isRestoring(RankerFragment fragment) {
        return fragment.restoring;
    }

    public static void setRestoring(RankerFragment fragment, boolean restoring) {
        fragment.restoring = restoring;
    }

    public static void setChecksum(RankerFragment fragment, String checksum) {
        fragment.checksum = checksum;
    }

    @Subscribe
    public void onFilterChanged(FilterFragment.FiltersChangedEvent event) {
        // Keeps only toolbar filters and sorts them by their configured order for the toolbar.
        List<Filter> filters = FluentIterable.from(event.filterSet.getFilters()).filter(Filter.class).filter(toolbarFilterPredicate).toSortedList(toolbarFilterOrder);
        filterToolbar.setCurrentFilters(filters);
        String data = event.filterSet.getData();
        // An applied change reloads everything; otherwise paging restarts only when the data
        // differs from the last value or when this is the first call.
        if (event.applied) {
            reload(false);
        } else if (lastFilterData == null || !TextUtils.equals(lastFilterData, data)) {
            pager.reload(true);
        }
        lastFilterData = data;
        // The header title comes from the selected item of the first option of the first sorted
        // toolbar filter.
        lastFilterTitle = filters.get(0).getOption(0).getSelectedItem().getTitle();
    }
}
