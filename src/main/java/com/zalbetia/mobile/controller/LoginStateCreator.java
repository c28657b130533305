/*
 * Rebuilds LoginController.LoginState from a Parcel through its Parcel constructor and creates
 * typed arrays, serving as that class's CREATOR.
 */
package com.zalbetia.mobile.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginStateCreator implements Parcelable.Creator<LoginController.LoginState> {
	public LoginStateCreator() {
		super();
	}

	@Override
	public LoginController.LoginState[] newArray(int size) {
		return new LoginController.LoginState[size];
	}

	@Override
	public LoginController.LoginState createFromParcel(Parcel source) {
		return new LoginController.LoginState(source);
	}
}
