/*
 * Wraps one list of ResponseFormProfileSectionAttribute for a profile section, with Gson-based
 * JSON loading and Parcel support. The parcel contains only a presence byte and, when that byte is
 * 0x01, the list. The constructor reads exactly what writeToParcel writes. Each element is
 * parceled through the attribute class's own Parcelable code, so a change to that class's layout
 * changes what travels inside this list.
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

public class ResponseFormProfileSection implements Parcelable {

    /**
     * Returns null for null or empty input. Any other string goes to Gson, which throws
     * JsonSyntaxException on malformed JSON.
     */
    public static ResponseFormProfileSection fromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, ResponseFormProfileSection.class) : null;
    }

    public static List<ResponseFormProfileSection> listOfResponseFormProfileSectionFromJson(Gson gson, String json) throws JsonSyntaxException {
        // The TypeToken subclass gives Gson the element type so that list items become attribute
        // objects. Empty input gives null.
        return (json != null && json.length() > 0) ? gson.fromJson(json, new ListType().getType()) : null;
    }

    @SerializedName("attributes")
    private List<ResponseFormProfileSectionAttribute> attributes;

    public ResponseFormProfileSection() {}

    public List<ResponseFormProfileSectionAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<ResponseFormProfileSectionAttribute> attributes) {
        this.attributes = attributes;
    }


    protected ResponseFormProfileSection(Parcel in) {
        // Byte 0x01 means a list follows, and readList fills a fresh ArrayList using the attribute
        // class's loader to resolve elements. Otherwise attributes stays null.
        if (in.readByte() == 0x01) {
            attributes = new ArrayList<ResponseFormProfileSectionAttribute>();
            in.readList(attributes, ResponseFormProfileSectionAttribute.class.getClassLoader());
        } else {
            attributes = null;
        }
    }

    public static final Parcelable.Creator<ResponseFormProfileSection> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing 0x00 for null rather than skipping the marker keeps the stream readable, because
        // the constructor always reads one byte first.
        if (attributes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(attributes);
        }
    }


    /**
     * Keeps the generic list type available to Gson at runtime.
     */
    static final class ListType extends TypeToken<List<ResponseFormProfileSection>> {
    }

    /**
     * Forwards the raw Creator methods to the typed helpers.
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

        public ResponseFormProfileSection fromParcel(Parcel parcel) {
            return new ResponseFormProfileSection(parcel);
        }

        public ResponseFormProfileSection[] newTypedArray(int size) {
            return new ResponseFormProfileSection[size];
        }
    }
}
