/*
 * Lists the filter categories, each tied to a large and a small icon drawable, and several share
 * icons. A type is parcelled as its ordinal alone. FilterTypeCreator and Filter's parcel code
 * therefore both rely on writer and reader seeing the same declaration order.
 */
package com.zalbetia.mobile.model.filters;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbetia.mobile.R;

public enum FilterType implements Parcelable {
    /**
     * Declaration order fixes ordinal(), which is what parcels carry; Filter.getOrdinal uses its
     * own separate ranking for sorting.
     */
    SEARCH(R.drawable.ic_search_white, R.drawable.ic_search_white),
    UNIT(R.drawable.ic_units, R.drawable.ic_units),
    FEEDBACK_TYPE(R.drawable.ic_respondent_white, R.drawable.ic_respondent_white),
    ALERT(R.drawable.ic_alerts_white, R.drawable.ic_alerts_white),
    TIMEPERIOD(R.drawable.ic_timeperiod_white, R.drawable.ic_timeperiod_white),
    REPORTING_DATE(R.drawable.ic_reportingdate_white, R.drawable.ic_reportingdate_white),
    RATE_BY(R.drawable.ic_rateby_white, R.drawable.ic_rateby_white),
    BENCHMARK(R.drawable.ic_rateby_white, R.drawable.ic_rateby_white),
    CALCULATION(R.drawable.ic_rateby_white, R.drawable.ic_rateby_white),
    QUESTIONS(R.drawable.ic_questions_white, R.drawable.ic_questions_white),
    RANK(R.drawable.ic_respondent_white, R.drawable.ic_respondent_white),
    SEGMENTS(R.drawable.ic_rateby_white, R.drawable.ic_rateby_white);

    private final int iconResId;
    private final int smallIconResId;

    public static final Parcelable.Creator<FilterType> CREATOR = new FilterTypeCreator();

    FilterType(int iconResId, int smallIconResId) {
        this.iconResId = iconResId;
        this.smallIconResId = smallIconResId;
    }

    public int getIconRes() {
        return iconResId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the ordinal is written; the icon ids come back from the constant itself when it is
        // read.
        parcel.writeInt(ordinal());
    }
}
