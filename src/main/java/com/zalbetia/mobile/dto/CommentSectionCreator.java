/*
 * Backs CommentSection.CREATOR, rebuilding a section from a Parcel through its protected
 * same-package constructor and allocating arrays of the requested size.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentSectionCreator implements Parcelable.Creator<CommentSection> {
	
	CommentSectionCreator() {
		// empty constructor for package-protected instantiation
	}
	
	public CommentSection createFromParcel(Parcel in) {
		return new CommentSection(in);
	}

	public CommentSection[] newArray(int size) {
		return new CommentSection[size];
	}
}
