package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs SourceDto.CREATOR through the protected Parcel constructor.
 */
final class SourceDto$1 implements Parcelable.Creator<SourceDto> {
        public SourceDto createFromParcel(Parcel source) {
            return new SourceDto(source);
        }

        public SourceDto[] newArray(int size) {
            return new SourceDto[size];
        }
    }
