/*
 * Parcelable creator for DataEntryFormDto: createFromParcel hands the Parcel to the protected
 * constructor, and newArray returns an array of nulls.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class DataEntryFormDtoCreator implements Parcelable.Creator<DataEntryFormDto> {
    public DataEntryFormDto createFromParcel(Parcel source) { return new DataEntryFormDto(source); }
    public DataEntryFormDto[] newArray(int size) { return new DataEntryFormDto[size]; }
}
