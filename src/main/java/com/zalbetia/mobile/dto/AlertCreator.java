/*
 * Backs Alert.CREATOR, letting Android rebuild an Alert from a Parcel through its protected
 * constructor and allocate Alert arrays.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertCreator implements Parcelable.Creator<Alert> {
	
	AlertCreator() {
		// empty constructor for package-protected instantiation
	}
	
	public Alert createFromParcel(Parcel in) {
		return new Alert(in);
	}

	public Alert[] newArray(int size) {
		return new Alert[size];
	}
}
