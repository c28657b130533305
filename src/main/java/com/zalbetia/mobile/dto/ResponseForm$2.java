package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ResponseForm objects for CREATOR. newArray returns a typed array of the given size with
 * all slots null.
 */
final class ResponseForm$2 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return newResponseForm(source);
    }

    @Override
    public Object[] newArray(int i) {
        return newResponseFormArray(i);
    }

    public ResponseForm newResponseForm(Parcel parcel) {
        return new ResponseForm(parcel);
    }

    public ResponseForm[] newResponseFormArray(int size) {
        return new ResponseForm[size];
    }
}
