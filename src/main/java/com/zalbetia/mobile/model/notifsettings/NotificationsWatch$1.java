package com.zalbetia.mobile.model.notifsettings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind NotificationsWatch.CREATOR. newArray serves Parcel's typed array reads.
 */
final class NotificationsWatch$1 implements Parcelable.Creator {

    @Override
    public NotificationsWatch createFromParcel(Parcel in) {
        return new NotificationsWatch( in );
    }

    @Override
    public NotificationsWatch[] newArray(int size) {
        return new NotificationsWatch[size];
    }
}
