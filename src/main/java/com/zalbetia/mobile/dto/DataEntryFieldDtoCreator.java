/*
 * Backs DataEntryFieldDto.CREATOR: createFromParcel delegates to the field's parcel constructor,
 * and newArray allocates an empty array of the given size.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class DataEntryFieldDtoCreator implements Parcelable.Creator<DataEntryFieldDto> {

	DataEntryFieldDtoCreator() {
		// package private ctor
	}

	public DataEntryFieldDto createFromParcel(Parcel in) {
		return new DataEntryFieldDto(in);
	}

	public DataEntryFieldDto[] newArray (int size) {
		return new DataEntryFieldDto[size];
	}
}
