/*
 * Turns an int from a Parcel back into a FilterType by ordinal and makes typed arrays of them.
 */
package com.zalbetia.mobile.model.filters;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterTypeCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFilterType(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newFilterTypeArray(i);
    }

    public FilterType parseFilterType(Parcel parcel) {
        // Unlike FilterCreator there is no -1 check here, so a negative or too-large value throws
        // ArrayIndexOutOfBoundsException.
        return FilterType.values()[parcel.readInt()];
    }

    public FilterType[] newFilterTypeArray(int i) {
        return new FilterType[i];
    }
}
