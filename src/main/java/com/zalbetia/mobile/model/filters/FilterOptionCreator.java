package com.zalbetia.mobile.model.filters;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterOptionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFilterOption(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newFilterOptionArray(i);
    }

    public FilterOption parseFilterOption(Parcel parcel) {
        FilterOption option = new FilterOption();
        int selectedCount = parcel.readInt();
        option.selectedItems = new FilterItem[selectedCount];
        for (int i = 0; i < selectedCount; i++) {
            // Java evaluates arguments left to right, so this reads key, title, valid, then level,
            // the same order writeItem uses.
            option.selectedItems[i] =  new FilterItem(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt());
        }
        int defaultCount = parcel.readInt();
        option.defaultItems = new FilterItem[defaultCount];
        for (int i = 0; i < defaultCount; i++) {
            option.defaultItems[i] =  new FilterItem(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt());
        }
        // items, singleSelect and item parents are not in the parcel, so they come back as null,
        // false and null.
        option.size = parcel.readInt();
        option.key = parcel.readString();
        option.prompt = parcel.readString();
        return option;
    }

    public FilterOption[] newFilterOptionArray(int i) {
        return new FilterOption[i];
    }
}
