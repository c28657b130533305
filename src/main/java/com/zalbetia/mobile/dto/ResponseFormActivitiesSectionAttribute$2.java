package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. Android calls it to rebuild instances from a Parcel.
 */
final class ResponseFormActivitiesSectionAttribute$2 implements Parcelable.Creator {
    ResponseFormActivitiesSectionAttribute$2() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public ResponseFormActivitiesSectionAttribute fromParcel(Parcel parcel) {
        return new ResponseFormActivitiesSectionAttribute(parcel);
    }

    /**
     * The array must have the concrete element type so typed casts on it succeed.
     */
    public ResponseFormActivitiesSectionAttribute[] newTypedArray(int size) {
        return new ResponseFormActivitiesSectionAttribute[size];
    }
}
