package com.zalbetia.mobile.model.notifsettings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind EventType.CREATOR, which NotificationsWatch uses to read its typed list.
 */
final class EventType$1 implements Parcelable.Creator {

    @Override
    public EventType createFromParcel(Parcel in) {
        return new EventType( in );
    }

    @Override
    public EventType[] newArray(int size) {
        return new EventType[size];
    }
}
