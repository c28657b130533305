package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Response objects for CREATOR. newArray returns a typed array of the given size with
 * every slot null.
 */
final class Response$2 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return newResponse(source);
    }

    @Override
    public Object[] newArray(int i) {
        return newResponseArray(i);
    }

    public Response newResponse(Parcel parcel) {
        return new Response(parcel);
    }

    public Response[] newResponseArray(int size) {
        return new Response[size];
    }
}
