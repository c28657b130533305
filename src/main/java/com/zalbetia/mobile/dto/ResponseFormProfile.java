/*
 * Models a profile form as a title plus an optional list of ResponseFormProfileSection, built from
 * JSON by Gson or restored from a Parcel. The parcel carries a presence byte, then the section
 * list if that byte is 0x01, then the title. The Parcel constructor reads in the same order that
 * writeToParcel writes. Each section in the list parcels itself through its own CREATOR and
 * writeToParcel.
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

public class ResponseFormProfile implements Parcelable {

    /**
     * A null or zero-length string returns null without reaching Gson. Bad JSON throws
     * JsonSyntaxException.
     */
    public static ResponseFormProfile fromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, ResponseFormProfile.class) : null;
    }

    public static List<ResponseFormProfile> listOfResponseFormProfileFromJson(Gson gson, String json) throws JsonSyntaxException {
        // ListType carries the element type that erasure removes. Empty input yields null rather
        // than an empty list.
        return (json != null && json.length() > 0) ? gson.fromJson(json, new ListType().getType()) : null;
    }

    @SerializedName("sections")
    private List<ResponseFormProfileSection> sections;
    @SerializedName("title")
    private String title;


    public ResponseFormProfile() {}

    public List<ResponseFormProfileSection> getSections() {
        return sections;
    }

    public void setSections(List<ResponseFormProfileSection> sections) {
        this.sections = sections;
    }

    /**
     * Header for Profile form
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    protected ResponseFormProfile(Parcel in) {
        // The leading byte separates a null list from an empty one. Only 0x01 leads to a new
        // ArrayList that readList fills, and any other byte leaves sections null.
        if (in.readByte() == 0x01) {
            sections = new ArrayList<ResponseFormProfileSection>();
            // Passing the section class's loader lets readList find that type while rebuilding
            // each element.
            in.readList(sections, ResponseFormProfileSection.class.getClassLoader());
        } else {
            sections = null;
        }
        // The title follows the list in the stream, so it has to be read after it.
        this.title = in.readString();
    }

    public static final Parcelable.Creator<ResponseFormProfile> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (sections == null) {
            // Marker 0x00 means no list data follows, and the constructor then goes straight to
            // the title.
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sections);
        }
        dest.writeString(this.title);
    }


    /**
     * Captures List of ResponseFormProfile for Gson.
     */
    static final class ListType extends TypeToken<List<ResponseFormProfile>> {
    }

    /**
     * The raw Creator methods delegate to the typed fromParcel and newTypedArray.
     */
    static final class ParcelCreator implements Parcelable.Creator {
        ParcelCreator() {}

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newTypedArray(size);
        }

        public ResponseFormProfile fromParcel(Parcel parcel) {
            return new ResponseFormProfile(parcel);
        }

        public ResponseFormProfile[] newTypedArray(int size) {
            return new ResponseFormProfile[size];
        }
    }
}
