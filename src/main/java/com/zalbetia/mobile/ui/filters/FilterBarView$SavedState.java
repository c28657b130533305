/*
 * Carries the filter bar's last filters-changed event through view state save and restore. The
 * event is written into the same parcel right after the parent view state, so the bar can rebuild
 * its items after a restore.
 */
package com.zalbetia.mobile.ui.filters;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zalbetia.mobile.support.filters.FilterFragment;

class FilterBarView$SavedState extends View.BaseSavedState {
    FilterFragment.FiltersChangedEvent filtersChangedEvent;

    FilterBarView$SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * The event is read after super(in) because writeToParcel writes it after the superclass data,
     * and the read order must match the write order.
     */
    private FilterBarView$SavedState(Parcel in) {
        super(in);
        this.filtersChangedEvent = in.readParcelable(FilterFragment.FiltersChangedEvent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(this.filtersChangedEvent, flags);
    }

    /**
     * The platform uses this creator to turn a parcel back into a saved state.
     */
    public static final Parcelable.Creator<FilterBarView$SavedState> CREATOR =
            new Parcelable.Creator<FilterBarView$SavedState>() {
                public FilterBarView$SavedState createFromParcel(Parcel in) {
                    return new FilterBarView$SavedState(in);
                }

                public FilterBarView$SavedState[] newArray(int size) {
                    return new FilterBarView$SavedState[size];
                }
            };
}
