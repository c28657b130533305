package com.zalbetia.mobile.ui;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.ui.filters.FilterBarView;
import com.zalbetia.mobile.ui.filters.FilterBarView$VisibilityListener;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import unnamed.WrapperReturnHandler;
import unnamed.WrapperReturnState;

/**
 * This class contains the logic for hiding/showing a {@code FilterBarView} when scrolling.
 */
public class FilteredComponentWrapper<T extends FilteredComponentWrapper.Filtered> implements AbsListView.OnScrollListener, FilterBarView$VisibilityListener {

    /**
     * Implemented by the wrapped component, which loads more content when asked to.
     */
    public interface Filtered {
        void doInfiniteScroll();
    }

    private final T filtered;
    /**
     * Measured height of the filter bar, refreshed on every global layout of the list.
     */
    int filterBarHeight;
    private View               filterBarContainer;
    private FilterBarView      filterBar;
    private AbsListView        listView;
    /**
     * The current {@link WrapperReturnState} of the {@code FilterBarView}, i.e. whether it is on- or off-screen
     * or returning.
     */
    private WrapperReturnState state = WrapperReturnState.STATE_ONSCREEN;

    /**
     * Compared with the top of the first visible child to decide when to request more content.
     */
    private int                contentHeight = 0;

    /**
     * Tracks the scroll offset; paused while the user touches the list.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private WrapperReturnHandler scrollTracker = new WrapperReturnHandler(this);
    /**
     * Distance in pixels subtracted from {@link #contentHeight} when deciding whether to request more content.
     */
    private int loadThreshold = 20;

    /**
     * The offset of the filter bar captured while it is off-screen or returning.
     */
    private int  scrollOffset = 0;

    /**
     * Creates the wrapper for the given component.
     *
     * @param newFiltered the component to filter.
     */
    public FilteredComponentWrapper(T newFiltered) {
        this.filtered = newFiltered;
    }

    /**
     * Looks up and sets up the wrapper's elements.
     *
     * @param view the view of the activity/fragment containing the required elements.
     * @param activity reference to the parent context.
     * @param listViewResourceID the resource id of the list view to be wrapped.
     * @param setupTouch indicates whether to setup a touch listener to pause scroll tracking and resume upon user release.
     * @return the view of the activity/fragment
     */
    public View setupView(View view, Activity activity, final @IdRes int listViewResourceID, boolean setupTouch) {
        listView = (AbsListView)view.findViewById(listViewResourceID);
        // Scroll tracking pauses while a finger is down and resumes with the current scroll
        // position on release or cancel.
        if (setupTouch) {
            listView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            stopTracking();
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            startTracking();
                            break;
                    }
                    return false;
                }
            });
        }

        filterBar = (FilterBarView)view.findViewById(R.id.filterBar);
        filterBar.setVisibilityListener(this);
        filterBarContainer = view.findViewById(R.id.filter_bar_container);

        // Clear any running animation on the container
        filterBarContainer.clearAnimation();
        ViewTreeObserver vto = listView.getViewTreeObserver();
        assert vto != null;
        // Each layout pass measures the bar again and re-arms the load request, so at most one
        // request is made between layouts.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                filterBarHeight = getFilterBar(FilteredComponentWrapper.this).getHeight();
                infiniteScrollRequested = false;
            }
        });

        // Load threshold is a third of the screen width
        loadThreshold = VersionDependentUtils.getInstance().getScreenSize(activity).x/3;

        return view;
    }

    /**
     * Stops the tracker from returning the bar while the list is being touched.
     */
    final void stopTracking() {
        scrollTracker.setReturnEnabled(false);
    }

    /**
     * Resumes returning and gives the list's current scroll position as the new target.
     */
    final void startTracking() {
        scrollTracker.setReturnEnabled(true);
        scrollTracker.setTargetOffset(listView.getScrollY());
    }

    @Override
    public void onFilterBarShow() {
        filterBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFilterBarHide() {
        filterBarContainer.setVisibility(View.GONE);
    }

    /**
     * Starts true so that no load is requested before the first layout pass.
     */
    boolean infiniteScrollRequested = true;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { /* UNUSED */ }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        View firstVisibleChild = view.getChildAt(0);
        int verticalOffset = (firstVisibleChild == null) ? 0 : firstVisibleChild.getTop();

        // Ask the wrapped component for more content when close enough to the end
        if (!infiniteScrollRequested && verticalOffset >= contentHeight - loadThreshold) {
            // contentHeight is never changed from 0, so a request fires once verticalOffset
            // reaches -loadThreshold. For example, a 1080 px wide screen gives a threshold of 360,
            // so the request fires at -360.
            filtered.doInfiniteScroll();
            // note: infiniteScrollRequested will be set to false in an event handler invoked
            // when the list view has been laid out
            infiniteScrollRequested = true;
        }

        if (filterBar != null && filterBar.isVisible()) {

            // KEEP STATE UP TO DATE
            scrollTracker.setTargetOffset(verticalOffset);

            // distance from the top of the filter bar container to the top of the first visible child
            int visualY = filterBarContainer.getTop() - verticalOffset;

            // OFFSCREEN follows the lowest visualY and starts RETURNING on any rise. ONSCREEN goes
            // OFFSCREEN once the bar is a full height above the container. RETURNING ends ONSCREEN
            // when visualY is positive, or OFFSCREEN when it sinks a full height again.
            switch (state) {

                case STATE_OFFSCREEN:
                    if (visualY <= scrollOffset) {
                        scrollOffset = visualY;
                    }
                    else {
                        state = WrapperReturnState.STATE_RETURNING;
                    }
                    break;

                case STATE_ONSCREEN:
                    // With a 48 px bar this triggers at visualY -49, when the bar is entirely out
                    // of view.
                    if (visualY < -filterBarHeight) {
                        state = WrapperReturnState.STATE_OFFSCREEN;
                        scrollOffset = visualY;
                    }

                    break;

                case STATE_RETURNING:
                    // How much of the bar is still hidden. With a captured offset of -200, a
                    // height of 48 and visualY -180, the result is -180 + 200 - 48 = -28, so 28 px
                    // are still hidden.
                    int returnedDistance = visualY - scrollOffset - filterBarHeight;

                    // moved further than the bar's height since the captured offset: move the captured offset along
                    if (returnedDistance > 0) {
                        // The bar is already fully back, so the captured offset moves along with
                        // the content and keeps it pinned at 0.
                        scrollOffset = visualY - filterBarHeight;
                        returnedDistance = 0;
                    }

                    // The content top is below the container top again, so the bar follows the
                    // content directly.
                    if (visualY > 0) {
                        state = WrapperReturnState.STATE_ONSCREEN;
                        returnedDistance = visualY;
                    }

                    // Hidden by more than the bar's height again, so the content has been scrolled
                    // back up.
                    if (returnedDistance < -filterBarHeight) {
                        state = WrapperReturnState.STATE_OFFSCREEN;
                        scrollOffset = visualY;
                    }

                    // From here visualY is the bar's own offset, not the content's.
                    visualY = returnedDistance;
                    break;

                default:
                    visualY = 0;
                    break;
            }

            // abort all translation actions
            ViewPropertyAnimator.animate(filterBar).cancel();
            // Running animations are cancelled first so they cannot override this position. The
            // bar moves by verticalOffset plus the offset chosen by the current state.
            ViewHelper.setTranslationY(filterBar, verticalOffset + visualY);

        }
    }

    /**
     * Static accessors for the wrapper's private state. The setters return the value they assign.
     */
    public static int setScrollOffset(FilteredComponentWrapper $this, int scrollOffset) {
        $this.scrollOffset = scrollOffset;
        return scrollOffset;
    }

    public static FilterBarView getFilterBar(FilteredComponentWrapper $this) {
        return $this.filterBar;
    }

    public static WrapperReturnState getState(FilteredComponentWrapper $this) {
        return $this.state;
    }

    public static int getFilterBarHeight(FilteredComponentWrapper $this) {
        return $this.filterBarHeight;
    }
    public static View getFilterBarContainer(FilteredComponentWrapper $this) {
        return $this.filterBarContainer;
    }

    public static WrapperReturnState setState(FilteredComponentWrapper $this, WrapperReturnState s) {
        $this.state = s;
        return s;
    }
}
