package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. It rebuilds profile sections from a Parcel.
 */
final class ResponseFormProfileSection$2 implements Parcelable.Creator {
    ResponseFormProfileSection$2() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public ResponseFormProfileSection fromParcel(Parcel parcel) {
        return new ResponseFormProfileSection(parcel);
    }

    /**
     * Typed array, so callers' casts to the concrete type succeed.
     */
    public ResponseFormProfileSection[] newTypedArray(int size) {
        return new ResponseFormProfileSection[size];
    }
}
