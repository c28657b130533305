/*
 * Serves as DataEntryColumnDto.CREATOR, rebuilding each column through its parcel constructor and
 * allocating arrays of the requested size when Android unparcels them.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class DataEntryColumnDtoCreator implements Parcelable.Creator<DataEntryColumnDto> {

	DataEntryColumnDtoCreator() {
		// package private ctor
	}

	public DataEntryColumnDto createFromParcel(Parcel in) {
		return new DataEntryColumnDto(in);
	}

	public DataEntryColumnDto[] newArray (int size) {
		return new DataEntryColumnDto[size];
	}
}
