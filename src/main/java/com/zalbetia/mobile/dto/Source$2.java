package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Source through its protected Parcel constructor.
 */
final class Source$2 implements Parcelable.Creator<Source> {
        public Source createFromParcel(Parcel source) {
            return new Source(source);
        }

        public Source[] newArray(int size) {
            return new Source[size];
        }
    }
