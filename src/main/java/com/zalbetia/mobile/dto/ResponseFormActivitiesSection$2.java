package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ResponseFormActivitiesSection objects for CREATOR through the protected Parcel
 * constructor. newArray returns a typed array whose slots start null.
 */
final class ResponseFormActivitiesSection$2 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return newResponseFormActivitiesSection(source);
    }

    @Override
    public Object[] newArray(int i) {
        return newResponseFormActivitiesSectionArray(i);
    }

    public ResponseFormActivitiesSection newResponseFormActivitiesSection(Parcel parcel) {
        return new ResponseFormActivitiesSection(parcel);
    }

    public ResponseFormActivitiesSection[] newResponseFormActivitiesSectionArray(int size) {
        return new ResponseFormActivitiesSection[size];
    }
}
