package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. Android calls it to rebuild report sections from a Parcel.
 */
final class ResponseFormStandardReportSection$2 implements Parcelable.Creator {
    ResponseFormStandardReportSection$2() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public ResponseFormStandardReportSection fromParcel(Parcel parcel) {
        return new ResponseFormStandardReportSection(parcel);
    }

    /**
     * Typed array, so callers' casts to the concrete type succeed.
     */
    public ResponseFormStandardReportSection[] newTypedArray(int size) {
        return new ResponseFormStandardReportSection[size];
    }
}
