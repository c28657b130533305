package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Score through its protected Parcel constructor.
 */
final class Score$2 implements Parcelable.Creator<Score> {
        public Score createFromParcel(Parcel source) {
            return new Score(source);
        }

        public Score[] newArray(int size) {
            return new Score[size];
        }
    }
