/*
 * Backs CompanyIdInfoDto.CREATOR: createFromParcel hands the Parcel to the protected constructor,
 * which reads company name, logo path and optional auth method list, and newArray sizes arrays.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class CompanyIdInfoDtoCreator implements Parcelable.Creator<CompanyIdInfoDto> {
	
	CompanyIdInfoDtoCreator() {
		// empty constructor for package-protected instantiation
	}
	
	public CompanyIdInfoDto createFromParcel(Parcel in) {
		return new CompanyIdInfoDto(in);
	}

	public CompanyIdInfoDto[] newArray(int size) {
		return new CompanyIdInfoDto[size];
	}
}
