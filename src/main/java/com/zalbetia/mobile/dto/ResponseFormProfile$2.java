package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. It rebuilds profile forms from a Parcel.
 */
final class ResponseFormProfile$2 implements Parcelable.Creator {
    ResponseFormProfile$2() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public ResponseFormProfile fromParcel(Parcel parcel) {
        return new ResponseFormProfile(parcel);
    }

    /**
     * Typed array, so callers' casts to the concrete type succeed.
     */
    public ResponseFormProfile[] newTypedArray(int size) {
        return new ResponseFormProfile[size];
    }
}
