/*
 * Builds one tappable item per filter, labelled with the title of the selected item of that
 * filter's first option, and turns taps into FilterToolbarClickedEvent posts on the shared bus.
 * setCurrentFilters is the entry point and rebuilds the children through addFilterView. show and
 * hide change visibility only when it actually differs from the current state.
 */
package com.zalbetia.mobile.ui.ranker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.support.BusProvider;

import java.util.List;

/**
 * Displays the list of filters that affect the results of the current ranker and let users then change their values.
 */
public class RankerFilterToolbarView extends LinearLayout {

    /**
     * Bus payload naming the tapped filter and which of its options the item showed; the
     * package-private constructor keeps creation inside this package.
     */
    public static class FilterToolbarClickedEvent {
        public final Filter filter;
        public final int optionIndex;

        FilterToolbarClickedEvent(Filter filter, int optionIndex) {
            this.filter = filter;
            this.optionIndex = optionIndex;
        }
    }

    private final Context context;

    public RankerFilterToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Throws on a null filter. optionIndex must be valid for filter.getOption, and that option
     * must have a selected item, since its title is read without checks.
     */
    private void addFilterView(final Filter filter, final int optionIndex) {
        if (filter == null) {
            throw new IllegalArgumentException("Filter item to add cannot be null!");
        }

        // Inflated with attachToRoot false so the item takes this layout's params, and it is added
        // explicitly below.
        ViewGroup filterItemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ranker_filter_item, this, false);

        TextView itemText = (TextView) filterItemView.findViewById(R.id.item_text);
        itemText.setText(filter.getOption(optionIndex).getSelectedItem().getTitle());
        InstrumentationCallbacks.setOnClickListenerCalled(filterItemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event captures the filter and index from this call, so each item reports its
                // own filter.
                BusProvider.INSTANCE.getBus().post(new FilterToolbarClickedEvent(filter, optionIndex));
            }
        });

        addView(filterItemView);
        show();
    }

    public void setCurrentFilters(@NonNull List<Filter> currentFilters) {
        if (currentFilters.isEmpty()) {
            hide();
        } else {
            // Children are cleared first so repeated calls do not pile up duplicate items.
            removeAllViews();
            for (Filter filter : currentFilters) {
                // A filter may have multiple options, but only the first option is shown
                addFilterView(filter, 0);
            }
        }
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (isVisible()) {
            // Any running view animation is stopped before the view is set to GONE.
            clearAnimation();
            setVisibility(GONE);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
