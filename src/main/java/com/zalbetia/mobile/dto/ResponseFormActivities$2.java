package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ResponseFormActivities objects for CREATOR through the protected Parcel constructor.
 * newArray returns null-filled arrays of the given size.
 */
final class ResponseFormActivities$2 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return newResponseFormActivities(source);
    }

    @Override
    public Object[] newArray(int i) {
        return newResponseFormActivitiesArray(i);
    }

    public ResponseFormActivities newResponseFormActivities(Parcel parcel) {
        return new ResponseFormActivities(parcel);
    }

    public ResponseFormActivities[] newResponseFormActivitiesArray(int size) {
        return new ResponseFormActivities[size];
    }
}
