package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. It rebuilds comment sections from a Parcel.
 */
final class ResponseFormCommentSection$2 implements Parcelable.Creator {
    ResponseFormCommentSection$2() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public ResponseFormCommentSection fromParcel(Parcel parcel) {
        return new ResponseFormCommentSection(parcel);
    }

    /**
     * Typed array, so callers' casts to the concrete type succeed.
     */
    public ResponseFormCommentSection[] newTypedArray(int size) {
        return new ResponseFormCommentSection[size];
    }
}
