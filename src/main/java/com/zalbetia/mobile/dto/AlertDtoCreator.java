/*
 * Backs AlertDto.CREATOR so Android can rebuild an AlertDto from a Parcel through its protected
 * constructor and allocate AlertDto arrays.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertDtoCreator implements Parcelable.Creator<AlertDto> {
	
	AlertDtoCreator() {
		// empty constructor for package-protected instantiation
	}
	
	public AlertDto createFromParcel(Parcel in) {
		return new AlertDto(in);
	}

	public AlertDto[] newArray(int size) {
		return new AlertDto[size];
	}
}
