/*
 * Gson and Parcelable model wrapping one list of ResponseFormActivitiesSectionAttribute items, and
 * it is the element type of the sections list in ResponseFormActivities. The fromJson helpers turn
 * JSON text into one object or a list. writeToParcel and the Parcel constructor share a layout of
 * one presence byte, followed by the attribute list when that byte is 1.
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

public class ResponseFormActivitiesSection implements Parcelable {

	// Fields
	@SerializedName("attributes")
	private List<ResponseFormActivitiesSectionAttribute> mAttributes;

	// Parsing
	public static ResponseFormActivitiesSection fromJson(final Gson gson, String jsonString) throws JsonSyntaxException {
		// Returns null for null or empty input; otherwise Gson maps the "attributes" key, and bad
		// JSON throws JsonSyntaxException.
		return (jsonString != null && jsonString.length() > 0) ? gson.fromJson(jsonString, ResponseFormActivitiesSection.class) : null;
	}

	public static List<ResponseFormActivitiesSection> listOfResponseFormActivitiesSectionFromJson(final Gson gson, String jsonString) throws JsonSyntaxException {
		return (jsonString != null && jsonString.length() > 0) ? gson.<List<ResponseFormActivitiesSection>>fromJson(jsonString, new ListType().getType()) : null;
	}

	public ResponseFormActivitiesSection() {}

	// Accessors
	/**
	 * Gets attributes of the section if available else is null
	 *
	 * @return List<ResponseFormActivitiesSectionAttribute>
	 */
	public List<ResponseFormActivitiesSectionAttribute> getAttributes() {
		return mAttributes;
	}

	/**
	 * Sets attributes for the section
	 *
	 * @param attributes
	 *            List<ResponseFormActivitiesSectionAttribute>
	 */
	public void setAttributes(List<ResponseFormActivitiesSectionAttribute> attributes) {
		this.mAttributes = attributes;
	}

	// Internal accessor
	protected ResponseFormActivitiesSection(Parcel in) {
		if (in.readByte() == 0x01) {
			mAttributes = new ArrayList<ResponseFormActivitiesSectionAttribute>();
			// The class loader is passed so that readList can find and rebuild element classes
			// that are not part of the framework.
			in.readList(mAttributes, ResponseFormActivitiesSectionAttribute.class.getClassLoader());
		} else {
			mAttributes = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null writes only a 0 byte, while any non-null list, even an empty one, writes 1 and then
		// the list, which matches the constructor's check.
		if (mAttributes == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(mAttributes);
		}
	}

	public static final Parcelable.Creator<ResponseFormActivitiesSection> CREATOR = new ParcelCreator();

	static final class ListType extends TypeToken<List<ResponseFormActivitiesSection>> {
	}

	/**
	 * CREATOR gives Android this raw-typed creator, whose methods delegate to typed helpers that
	 * call the protected Parcel constructor or allocate an array of the requested size.
	 */
	static final class ParcelCreator implements Parcelable.Creator {
		@Override
		public Object createFromParcel(Parcel source) {
			return newResponseFormActivitiesSection(source);
		}

		@Override
		public Object[] newArray(int i) {
			return newResponseFormActivitiesSectionArray(i);
		}

		public ResponseFormActivitiesSection newResponseFormActivitiesSection(Parcel parcel) {
			return new ResponseFormActivitiesSection(parcel);
		}

		public ResponseFormActivitiesSection[] newResponseFormActivitiesSectionArray(int size) {
			return new ResponseFormActivitiesSection[size];
		}
	}
}
