package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs ScoreDto.CREATOR and rebuilds instances through the protected Parcel constructor.
 */
final class ScoreDto$1 implements Parcelable.Creator<ScoreDto> {
        public ScoreDto createFromParcel(Parcel source) {
            return new ScoreDto(source);
        }

        public ScoreDto[] newArray(int size) {
            return new ScoreDto[size];
        }
    }
