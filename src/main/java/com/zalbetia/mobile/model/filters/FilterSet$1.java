package com.zalbetia.mobile.model.filters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind FilterSet.CREATOR. It rebuilds instances through the package-private Parcel
 * constructor.
 */
final class FilterSet$1 implements Parcelable.Creator {

    @Override
    public FilterSet createFromParcel(Parcel in) {
        return new FilterSet( in );
    }

    @Override
    public FilterSet[] newArray(int size) {
        return new FilterSet[size];
    }
}
