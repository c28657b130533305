/*
 * Parcelable creator for DataEntrySelectedOptionDto; createFromParcel delegates to the protected
 * Parcel constructor and newArray returns a null-filled array.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class DataEntrySelectedOptionDtoCreator implements Parcelable.Creator<DataEntrySelectedOptionDto> {
    public DataEntrySelectedOptionDto createFromParcel(Parcel source) { return new DataEntrySelectedOptionDto(source); }
    public DataEntrySelectedOptionDto[] newArray(int size) { return new DataEntrySelectedOptionDto[size]; }
}
