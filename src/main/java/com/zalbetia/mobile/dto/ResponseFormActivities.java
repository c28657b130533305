/*
 * Gson and Parcelable model holding a titled list of ResponseFormActivitiesSection items. The
 * static fromJson helpers turn JSON text into one object or a list. Objects pass between Android
 * components through writeToParcel and the Parcel constructor. Both must handle fields in the same
 * order: a presence byte, the section list if present, then the title. Sections are Parcelable
 * themselves, so writing the list nests each section's own parcel layout inside this one.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ResponseFormActivities implements Parcelable {

	// Fields
	@SerializedName("sections")
	private List<ResponseFormActivitiesSection> mSections;
	@SerializedName("title")
	private String mTitle;

	// Parsing
	public static ResponseFormActivities fromJson(final Gson gson, String jsonString) throws JsonSyntaxException {
		// Null or empty input returns null without reaching Gson, and malformed JSON throws
		// JsonSyntaxException.
		return (jsonString != null && jsonString.length() > 0) ? gson.fromJson(jsonString, ResponseFormActivities.class) : null;
	}

	public static List<ResponseFormActivities> listOfResponseFormActivitiesFromJson(final Gson gson, String jsonString) throws JsonSyntaxException {
		// ListType supplies the full List<ResponseFormActivities> type, which a plain class
		// literal cannot express because of type erasure.
		return (jsonString != null && jsonString.length() > 0) ? gson.<List<ResponseFormActivities>>fromJson(jsonString, new ListType().getType()) : null;
	}

	public ResponseFormActivities() {}

	// Accessors

	/**
	 * Gets sections of the response form activities if available else is null
	 *
	 * @return List<ResponseFormActivitiesSection>
	 */
	public List<ResponseFormActivitiesSection> getSections() {
		return mSections;
	}

	/**
	 * Sets sections for the response form activities
	 *
	 * @param sections
	 *            List<ResponseFormActivitiesSection>
	 */
	public void setSections(List<ResponseFormActivitiesSection> sections) {
		this.mSections = sections;
	}

	/**
	 * Gets Title of the response form activities if available else is null
	 *
	 * @return String
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Sets Title for the response form activities
	 *
	 * @param title
	 *            String
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}

	// Internal accessor
	protected ResponseFormActivities(Parcel in) {
		// A byte of 1 means a list follows, and any other value leaves mSections null.
		if (in.readByte() == 0x01) {
			mSections = new ArrayList<ResponseFormActivitiesSection>();
			in.readList(mSections, ResponseFormActivitiesSection.class.getClassLoader());
		} else {
			mSections = null;
		}
		this.mTitle = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list writes 0 and nothing more, while an empty list writes 1 and then an empty
		// list, so null and empty come back as different values.
		if (mSections == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(mSections);
		}
		dest.writeString(mTitle);
	}

	public static final Parcelable.Creator<ResponseFormActivities> CREATOR = new ParcelCreator();

	static final class ListType extends TypeToken<List<ResponseFormActivities>> {
	}

	static final class ParcelCreator implements Parcelable.Creator {
		@Override
		public Object createFromParcel(Parcel source) {
			return newResponseFormActivities(source);
		}

		@Override
		public Object[] newArray(int i) {
			return newResponseFormActivitiesArray(i);
		}

		public ResponseFormActivities newResponseFormActivities(Parcel parcel) {
			return new ResponseFormActivities(parcel);
		}

		public ResponseFormActivities[] newResponseFormActivitiesArray(int size) {
			return new ResponseFormActivities[size];
		}
	}
}
