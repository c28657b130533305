/*
 * Shows the filters applied in the latest filters-changed event as a row of items beside a reset
 * button, and slides the bar in and out of view. onFilterChange keeps filters of the included
 * types that are applied, sorts them and rebuilds the row. Adding an item shows the bar, and an
 * empty list hides it. After each rebuild, an OverflowCheck posted to the main looper switches the
 * reset button's background level when the last item reaches the button. Clicks post reset or
 * open-drawer requests on the global bus, and the last event survives state save and restore.
 */
package com.zalbetia.mobile.ui.filters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.filters.FilterBarAdapter;
import com.zalbetia.mobile.support.filters.FilterFragment;
import com.zalbetia.mobile.support.filters.FilterFragment.FilterResetRequest;
import com.zalbetia.mobile.support.filters.FilterFragment.FiltersChangedEvent;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.zalbetia.mobile.ui.NavDrawerFilterActivity$OpenFilterDrawerRequest;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import unnamed.HideFilterBarEvent;
import unnamed.ShowFilterBarEvent;

/**
 * Summary bar listing the applied filters. Tapping the items opens the filter drawer and tapping
 * reset clears the filters. It listens on the resumed-scoped bus only when hosted by a
 * ZalbetiaBaseActivity.
 */
public class FilterBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Used as the context when rendering each item.
     */
    private final Context context;

    /**
     * Both views are null in edit mode, and they are package-private so that OverflowCheck can
     * read them.
     */
    final ViewGroup filterContainer;
    final View resetButton;

    /**
     * Room left for items, the bar width minus the reset button width. 0 means it has not been
     * measured yet.
     */
    int availableWidth;
    /**
     * When set, hide() animates even if the bar is not visible; animateHide clears it.
     */
    private volatile boolean hidePending;

    private FilterBarView$VisibilityListener visibilityListener;
    /**
     * Latest event received, kept so onSaveInstanceState can store it.
     */
    private FilterFragment.FiltersChangedEvent filtersChangedEvent;

    /**
     * Source tag passed with the reset and open-drawer requests this bar posts.
     */
    public static final String FILTER_SUMMARY_BAR = "Filter Summary Bar";

    /**
     * Background drawable levels for the reset button: 1 when items reach the button, 0 otherwise.
     */
    static int LEVEL_DEFAULT = 0;
    static int LEVEL_OVERFLOW = 1;

    /**
     * Bound to the main looper, so posted OverflowChecks run on the UI thread after the current
     * message.
     */
    private Handler handler;

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler(context.getMainLooper());

        // In a layout preview the layout is not inflated and no bus is joined.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.navigation_filter_item_view, this, true);
            filterContainer = (ViewGroup) findViewById(R.id.filterItems);
            InstrumentationCallbacks.setOnClickListenerCalled(filterContainer, this);
            resetButton = findViewById(R.id.resetButton);
            // The reset button starts at the default level until an OverflowCheck decides
            // otherwise.
            setResetButtonLevel(LEVEL_DEFAULT);

            InstrumentationCallbacks.setOnClickListenerCalled(resetButton, this);
            // Before layout both widths are normally 0, so this is usually 0; OverflowCheck
            // recomputes it while it is still 0.
            availableWidth = getWidth() - resetButton.getWidth();

            // Other hosts get no bus events in these subscribers, so only direct calls and state
            // restore drive the bar.
            if (context instanceof ZalbetiaBaseActivity)
                ((ZalbetiaBaseActivity) context).getHelper().getResumedScopedBus().register(this);
        } else {
            filterContainer = null;
            resetButton = null;
        }
    }

    /**
     * Stores the event before the null check, so a save still captures it when the filter set is
     * null and the row is left as it is. For example, if the included types hold only type A and
     * the filters are A1 (applied), A2 (not applied) and B1 (applied), only A1 becomes an item. A
     * null included set keeps every type.
     */
    @Subscribe
    public void onFilterChange(FilterFragment.FiltersChangedEvent filtersChangedEvent) {
        this.filtersChangedEvent = filtersChangedEvent;

        FilterSet filterSet = filtersChangedEvent.filterSet;
        final EnumSet includedFilters = filtersChangedEvent.includedFilters;
        if (filterSet != null) {
            List<FilterBarAdapter> filterBarItems = new ArrayList<FilterBarAdapter>();
            for (Filter f : FluentIterable.from(filterSet.getFilters())
                    .filter(new IncludedTypePredicate(this, includedFilters))) {
                if (f.isApplied())
                    filterBarItems.add(new FilterBarAdapter(f));
            }
            // Item order comes from FilterBarAdapter's own comparison.
            Collections.sort(filterBarItems);
            updateFilterItems(filterBarItems);
        }
    }

    @Subscribe
    public void onHideFilterBar(HideFilterBarEvent evt) {
        MLog.d("FBVC onHideFilterBar");
        hide();
    }

    @Subscribe
    public void onShowFilterBar(ShowFilterBarEvent evt) {
        MLog.d("FBVC onShowFilterBar");
        show();
    }

    /**
     * Reset starts the busy indicator, asks for a reset and hides the bar. Any other non-null view
     * asks for the filter drawer to open.
     */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.resetButton) {
            // Posted before the reset request, so it is dispatched first.
            BusProvider.INSTANCE.getBus().post(FilterFragment.FilterBusyStart.FORCED_INDICATOR_INSTANCE);
            BusProvider.INSTANCE.getBus().post(new FilterFragment.FilterResetRequest(FILTER_SUMMARY_BAR));
            hide();
        } else if (v != null) {
            BusProvider.INSTANCE.getBus().post(new NavDrawerFilterActivity$OpenFilterDrawerRequest(FILTER_SUMMARY_BAR));
        }
    }

    /**
     * The row is cleared before re-adding, so items never pile up across events. A null or empty
     * list hides the bar rather than showing an empty row.
     */
    private void updateFilterItems(List<FilterBarAdapter> filterItems) {
        filterContainer.removeAllViews();
        if (filterItems == null || filterItems.isEmpty()) {
            hide();
        } else {
            for (FilterBarAdapter item : filterItems) {
                addFilterItem(item);
            }
            // Checks for overflow once the added items have been laid out
            if (handler != null) {
                handler.post(new OverflowCheck(this, filterItems));
            }
        }
    }

    /**
     * Only the first item added to a hidden bar triggers show(), because show() sets VISIBLE at
     * once and later items skip it.
     */
    private void addFilterItem(FilterBarAdapter filterItem) {
        if (filterItem != null) {
            View view = filterItem.render(context, this);
            filterContainer.addView(view);
            if (getVisibility() != View.VISIBLE)
                show();
        } else {
            throw new IllegalArgumentException("Filter item to add cannot be null!");
        }
    }

    /**
     * Only a background drawable that reacts to levels, such as a level list, changes. A missing
     * background is ignored.
     */
    void setResetButtonLevel(int level) {
        Drawable drawable = resetButton.getBackground();
        if (drawable != null)
            drawable.setLevel(level);
    }

    /**
     * Does nothing if the bar is already visible. Otherwise it places the bar one height above,
     * transparent, then slides it down and fades it in over 500 ms. A bar 48 px high starts at y
     * -48; before layout its height is 0, so it only fades in.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            if (visibilityListener != null) {
                visibilityListener.onFilterBarShow();
            }
            setAlpha(0f);
            setY(-getHeight());
            setVisibility(View.VISIBLE);
            animate().setDuration(500L).translationY(0)
                    .alpha(1.0f).setListener(new ShowEndListener(this));

            expandTouchArea();
        }
    }

    /**
     * Grows the reset button's hit rect, taken in its parent's coordinates, by 10 px left and
     * right and 4 px top and bottom. For example, a 40 by 30 button at left 100, top 10 becomes
     * left 90, right 150, top 6, bottom 44.
     */
    private void expandTouchArea() {
        Rect bounds = new Rect();
        resetButton.getHitRect(bounds);
        bounds.top -= 4;
        bounds.bottom += 4;
        bounds.right += 10;
        bounds.left -= 10;

        setTouchDelegate(new TouchDelegate(bounds, resetButton));
    }

    /**
     * Hides this filter bar view with an animation.
     */
    public void hide() {
        // A bar that is already gone and has no pending hide stays as it is, and the listener is
        // not told again.
        if (getVisibility() == View.VISIBLE) { // regular hide - we're already shown
            animateHide();
        } else if (hidePending) {
            animateHide();
        }
    }

    /**
     * Slides up by the bar's height while fading out over 500 ms. The listener is told at the
     * start; GONE is set only when HideEndListener runs.
     */
    private void animateHide() {
        clearAnimation();
        animate().setDuration(500L).translationY(-getHeight())
                .alpha(0f).setListener(new HideEndListener(this));
        if (visibilityListener != null) {
            visibilityListener.onFilterBarHide();
        }
        hidePending = false;
    }

    /**
     * Stays true during the hide animation, since GONE is set only when the animation ends.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Holds a single listener: each call replaces the previous one, and null removes it.
     */
    public void setVisibilityListener(FilterBarView$VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Wraps the parent's state with the latest event so a restore can replay it.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        FilterBarView$SavedState ss = new FilterBarView$SavedState(superState);

        ss.filtersChangedEvent = filtersChangedEvent;

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // State of another type goes to the superclass unchanged.
        if (!(state instanceof FilterBarView$SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        FilterBarView$SavedState ss = (FilterBarView$SavedState) state;
        // The superclass gets its own wrapped state, not this wrapper.
        super.onRestoreInstanceState(ss.getSuperState());

        filtersChangedEvent = ss.filtersChangedEvent;
        // Replays the saved event through the same path as a bus delivery, so the row is rebuilt
        // and shown.
        if (filtersChangedEvent != null)
            onFilterChange(filtersChangedEvent);
    }

    /**
     * Lets other code ask for a show or hide over the global bus without holding the bar.
     */
    public static void postShowEvent() {
        BusProvider.INSTANCE.getBus().post(ShowFilterBarEvent.INSTANCE);
    }

    public static void postHideEvent() {
        BusProvider.INSTANCE.getBus().post(HideFilterBarEvent.INSTANCE);
    }

    /**
     * Keeps a filter when no type set is given or the set holds the filter's type.
     */
    static class IncludedTypePredicate implements Predicate<Filter> {
        final FilterBarView filterBar;
        final EnumSet includedFilters;

        IncludedTypePredicate(FilterBarView filterBar, EnumSet includedFilters) {
            this.filterBar = filterBar;
            this.includedFilters = includedFilters;
        }

        @Override
        public boolean apply(Filter input) {
            return matches(input);
        }

        public boolean matches(Filter f) {
            return (includedFilters == null || includedFilters.contains(f.getType()));
        }
    }

    /**
     * Checks whether the last added item reaches the reset button. For example, a 360 px bar with
     * a 48 px button gives 312, so a right edge of 307 or more selects the overflow level and 306
     * keeps the default.
     */
    static class OverflowCheck implements Runnable {
        final FilterBarView filterBar;
        final List adapters;

        OverflowCheck(FilterBarView filterBar, List adapters) {
            this.filterBar = filterBar;
            this.adapters = adapters;
        }

        @Override
        public void run() {
            if (adapters.size() > 0) {
                // The list size matches the child count because updateFilterItems adds one child
                // per item after clearing. A missing child skips the check.
                View itemView = filterBar.filterContainer.getChildAt(adapters.size() - 1);
                if (itemView != null) {
                    if (filterBar.availableWidth == 0) {
                        filterBar.availableWidth = filterBar.getWidth() - filterBar.resetButton.getWidth();
                    }
                    int right = itemView.getRight();
                     // right > 0 keeps an item that is not yet laid out (right 0) from counting as
                     // overflow: with availableWidth 0, the threshold of -5 would otherwise match.
                     if (right > 0 && right >= filterBar.availableWidth - 5) {
                        filterBar.setResetButtonLevel(FilterBarView.LEVEL_OVERFLOW);
                    } else {
                        filterBar.setResetButtonLevel(FilterBarView.LEVEL_DEFAULT);
                    }
                }
            }
        }
    }

    /**
     * At the end of the show animation, the bar is set VISIBLE again and pinned at y 0.
     */
    static class ShowEndListener extends AnimatorListenerAdapter {
        final FilterBarView filterBar;

        ShowEndListener(FilterBarView filterBar) {
            super();
            this.filterBar = filterBar;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            filterBar.setVisibility(View.VISIBLE);
            filterBar.setY(0);
        }
    }

    /**
     * GONE is set only after the slide-out, so the bar stays visible while animating. y goes back
     * to 0 so the next show starts from a known position.
     */
    static class HideEndListener extends AnimatorListenerAdapter {
        final FilterBarView filterBar;

        HideEndListener(FilterBarView filterBar) {
            super();
            this.filterBar = filterBar;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            filterBar.setVisibility(View.GONE);
            filterBar.setY(0);
        }
    }

}
