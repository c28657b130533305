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
            // Java evaluates arguments left to right, so this reads key, title, valid, level, then
            // parent, the same order writeItem uses.
            option.selectedItems[i] =  new FilterItem(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt());
            option.selectedItems[i].parent = parcel.readString();
        }
        int defaultCount = parcel.readInt();
        option.defaultItems = new FilterItem[defaultCount];
        for (int i = 0; i < defaultCount; i++) {
            option.defaultItems[i] =  new FilterItem(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt());
            option.defaultItems[i].parent = parcel.readString();
        }
        // items are not in the parcel, so they come back as null; the option dialogs load them
        // through their loaders.
        option.size = parcel.readInt();
        option.key = parcel.readString();
        option.prompt = parcel.readString();
        option.setSingleSelect(parcel.readInt() != 0);
        return option;
    }

    public FilterOption[] newFilterOptionArray(int i) {
        return new FilterOption[i];
    }
}
