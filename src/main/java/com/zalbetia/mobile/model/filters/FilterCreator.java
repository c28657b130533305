/*
 * Rebuilds a Filter from a Parcel in the order Filter.writeToParcel writes it: type ordinal, id,
 * prompt, typed option list, selection type. It sets Filter's package-private fields directly,
 * which works because both classes share a package.
 */
package com.zalbetia.mobile.model.filters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class FilterCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFilter(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newFilterArray(i);
    }

    public Filter parseFilter(Parcel parcel) {
        Filter filter = new Filter();
        int filterOrdinal = parcel.readInt();
        // A negative ordinal, written for a null type, leaves type null.
        if (filterOrdinal >= 0) {
            filter.type = FilterType.values()[filterOrdinal];
        }
        filter.id = parcel.readString();
        filter.prompt = parcel.readString();
        List<FilterOption> options = new ArrayList<FilterOption>();
        // readTypedList goes through FilterOption.CREATOR, whose parcel format omits each option's
        // item list.
        parcel.readTypedList(options, FilterOption.CREATOR);
        filter.options = options;
        filter.selectionType = parcel.readInt();
        return filter;
    }

    public Filter[] newFilterArray(int i) {
        return new Filter[i];
    }
}
