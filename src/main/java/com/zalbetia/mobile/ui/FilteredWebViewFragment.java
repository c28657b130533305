package com.zalbetia.mobile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.support.ObservableScrollView;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.messagehub.Message;
import com.zalbetia.mobile.ui.filters.FilterBarView;
import com.zalbetia.mobile.ui.filters.FilterBarView$VisibilityListener;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import unnamed.WebViewReturnState;
import unnamed.WebViewReturnHandler;

/**
 * Web view fragment with a filter bar that is shown and hidden based on scroll state.
 */
public class FilteredWebViewFragment extends BaseZalbetiaWebViewFragment
        implements ObservableScrollView.ScrollCallbacks,
        FilterBarView$VisibilityListener {

    private FilterBarView filterBar;
    private View filterSpacer;
    ObservableScrollView scrollView;
    int filterBarHeight;
    int scrollRange;
    /**
     * Starts blocked so no infinite-scroll message goes out before the first layout has set
     * scrollRange.
     */
    boolean infiniteScrollBlocked = true;
    private int scrollThreshold = 20;
    private int stateOffset = 0;
    private WebViewReturnState scrollState = WebViewReturnState.STATE_ONSCREEN;
    private WebViewReturnHandler scrollTracker = new WebViewReturnHandler(this);

    // Accessors used by the scroll helpers
    public static WebViewReturnState setScrollState(FilteredWebViewFragment fragment, WebViewReturnState state) {
        fragment.scrollState = state;
        return state;
    }

    public static FilterBarView getFilterBar(FilteredWebViewFragment fragment) {
        return fragment.filterBar;
    }

    public static int setStateOffset(FilteredWebViewFragment fragment, int offset) {
        fragment.stateOffset = offset;
        return offset;
    }

    public static WebViewReturnState getScrollState(FilteredWebViewFragment fragment) {
        return fragment.scrollState;
    }

    public static int getFilterBarHeight(FilteredWebViewFragment fragment) {
        return fragment.filterBarHeight;
    }

    public static View getFilterSpacer(FilteredWebViewFragment fragment) {
        return fragment.filterSpacer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = super.onCreateView(inflater, container, savedInstanceState);
        scrollView = (ObservableScrollView) mainView.findViewById(R.id.webViewScrollView);
        scrollView.setCallbacks(this);
        filterBar = (FilterBarView) mainView.findViewById(R.id.filterBar);
        filterBar.setVisibilityListener(this);
        filterSpacer = mainView.findViewById(R.id.filterSpacer);
        filterSpacer.clearAnimation();

        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        assert vto != null;
        vto.addOnGlobalLayoutListener(new ScrollLayoutListener(this));
        // Replaces the default of 20 with a third of the screen width, for example 1080 px gives
        // 360.
        scrollThreshold = VersionDependentUtils.getInstance().getScreenSize(getActivity()).x / 3;
        return mainView;
    }

    @Override
    protected View inflateMainLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_filtered_webview, container, false);
    }

    @Override
    public void onScrollChanged(int scrollY) {

        // If we're getting close to the bottom, let registrants know that they might need to
        // do infinite scrolling.
        int scroll = Math.min(scrollRange, scrollY);
        // scroll is capped at scrollRange, so overscroll counts as the bottom. After one post,
        // nothing is posted again until the next global layout clears the block.
        if (!infiniteScrollBlocked && scroll >= (scrollRange - scrollThreshold)) {
            getMessageHub().postMessage(Message.INFINITE_SCROLL.getMessage(), null);
            infiniteScrollBlocked = true;
        }

        // If we have a valid filter bar to worry about and it's visible
        if (filterBar != null && filterBar.isVisible()) {
            // Update our scrollTracker's position
            scrollTracker.setTargetOffset(scroll);
            // Calculate the spacer's position
            int newFilterY = filterSpacer.getTop() - scroll;

            // Make changes to filter bar position, depending on scroll state
            switch (scrollState) {
                // The filter bar is not visible at all.
                case STATE_OFFSCREEN:
                    // The bar has moved back toward the screen; start returning it.
                    if (newFilterY > stateOffset) {
                        scrollState = WebViewReturnState.STATE_RETURNING;
                    } else {
                        // The bar is still moving away; track its furthest position.
                        stateOffset = newFilterY;
                    }
                break;

                // The filter bar is fully visible.
                case STATE_ONSCREEN:
                    // The user has scrolled down far enough to hide the filter bar.
                    if (newFilterY < (0 - filterBarHeight)) {
                        scrollState = WebViewReturnState.STATE_OFFSCREEN;
                        stateOffset = newFilterY;
                    }
                break;

                // The filter bar is being returned to the screen from an offscreen state.
                case STATE_RETURNING:
                    // Worked example: bar height 100, stateOffset -300, newFilterY -250 gives
                    // offset -50, so the bar shows its lower half. newFilterY -150 gives 50, which
                    // is clamped below.
                    int offset = newFilterY - stateOffset - filterBarHeight;
                    if (offset > 0) {
                        // Clamping moves stateOffset along, so each upward scroll keeps the bar
                        // fully shown at offset 0 rather than running past it.
                        stateOffset = newFilterY - filterBarHeight;
                        offset = 0;
                    }

                    // The filter bar has reached its end state
                    if (newFilterY > 0) {
                        scrollState = WebViewReturnState.STATE_ONSCREEN;
                        offset = newFilterY;
                    }
                    // The filter bar has been pushed fully off screen again
                    else if (offset < (0 - filterBarHeight)) {
                        // Flip into the offscreen state
                        scrollState = WebViewReturnState.STATE_OFFSCREEN;
                        stateOffset = newFilterY;
                    }
                    // Position the bar at the computed offset
                    newFilterY = offset;
                break;
            }

            // Cancel any existing animations, and update the filter bar's position
            ViewPropertyAnimator.animate(filterBar).cancel();
            // Adding scroll back turns the value into a translation from the content top. In the
            // on- and offscreen states this equals the spacer top, so the bar moves with the
            // content.
            ViewHelper.setTranslationY(filterBar, newFilterY + scroll);
        }
    }

    @Override
    public void onDownMotionEvent() {
        // Kept off while a finger is down. On release it is re-enabled with the current scrollY.
        scrollTracker.setReturnEnabled(false);
    }

    @Override
    public void onUpOrCancelMotionEvent() {
        scrollTracker.setReturnEnabled(true);
        scrollTracker.setTargetOffset(scrollView.getScrollY());
    }

    @Override
    public void onFilterBarShow() {
        filterSpacer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFilterBarHide() {
        // Taking the spacer out of layout leaves no empty gap where the hidden bar was.
        filterSpacer.setVisibility(View.GONE);
    }
}
