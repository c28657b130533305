package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. Android calls it to rebuild attributes from a Parcel.
 */
final class ResponseFormProfileSectionAttribute$2 implements Parcelable.Creator {
    ResponseFormProfileSectionAttribute$2() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public ResponseFormProfileSectionAttribute fromParcel(Parcel parcel) {
        return new ResponseFormProfileSectionAttribute(parcel);
    }

    /**
     * The array must have the concrete element type so typed casts on it succeed.
     */
    public ResponseFormProfileSectionAttribute[] newTypedArray(int size) {
        return new ResponseFormProfileSectionAttribute[size];
    }
}
