package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. It rebuilds comment forms from a Parcel.
 */
final class ResponseFormComment$2 implements Parcelable.Creator {
    ResponseFormComment$2() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public ResponseFormComment fromParcel(Parcel parcel) {
        return new ResponseFormComment(parcel);
    }

    /**
     * Typed array, so callers' casts to the concrete type succeed.
     */
    public ResponseFormComment[] newTypedArray(int size) {
        return new ResponseFormComment[size];
    }
}
