/*
 * Wraps a single list of strings named attributes for a comment section, loaded from JSON with
 * Gson or passed through a Parcel. The parcel holds a presence byte followed, when it is 0x01, by
 * the list itself. The constructor reads back exactly what writeToParcel wrote, and there is no
 * other field. A null list and an empty list survive parceling as distinct values.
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

public class ResponseFormCommentSection implements Parcelable {

    /**
     * Null or empty input returns null, and malformed JSON throws JsonSyntaxException from Gson.
     */
    public static ResponseFormCommentSection fromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, ResponseFormCommentSection.class) : null;
    }

    public static List<ResponseFormCommentSection> listOfResponseFormCommentSectionFromJson(Gson gson, String json) throws JsonSyntaxException {
        // The TypeToken subclass keeps the element type so that Gson builds a typed list. Empty
        // input gives null.
        return (json != null && json.length() > 0) ? gson.fromJson(json, new ListType().getType()) : null;
    }

    @SerializedName("attributes")
    private List<String> attributes;

    public ResponseFormCommentSection() {}

    public List<String> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<String> attributes) {
        this.attributes = attributes;
    }


    protected ResponseFormCommentSection(Parcel in) {
        // Only the byte 0x01 means a list follows. In that case readList appends the stored
        // strings to a fresh ArrayList, and otherwise attributes stays null.
        if (in.readByte() == 0x01) {
            attributes = new ArrayList<String>();
            in.readList(attributes, String.class.getClassLoader());
        } else {
            attributes = null;
        }
    }

    public static final Parcelable.Creator<ResponseFormCommentSection> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte 0x00 for null and 0x01 for present is what the Parcel constructor checks before
        // calling readList.
        if (attributes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList records the size and then each string, so an empty list round-trips as an
            // empty list.
            dest.writeList(attributes);
        }
    }


    /**
     * Gives Gson the generic List of this section type at runtime.
     */
    static final class ListType extends TypeToken<List<ResponseFormCommentSection>> {
    }

    /**
     * Forwards the raw Creator calls to the typed fromParcel and newTypedArray.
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

        public ResponseFormCommentSection fromParcel(Parcel parcel) {
            return new ResponseFormCommentSection(parcel);
        }

        public ResponseFormCommentSection[] newTypedArray(int size) {
            return new ResponseFormCommentSection[size];
        }
    }
}
