package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. It rebuilds standard reports from a Parcel.
 */
final class ResponseFormStandardReport$2 implements Parcelable.Creator {
    ResponseFormStandardReport$2() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public ResponseFormStandardReport fromParcel(Parcel parcel) {
        return new ResponseFormStandardReport(parcel);
    }

    /**
     * Typed array, so callers' casts to the concrete type succeed.
     */
    public ResponseFormStandardReport[] newTypedArray(int size) {
        return new ResponseFormStandardReport[size];
    }
}
