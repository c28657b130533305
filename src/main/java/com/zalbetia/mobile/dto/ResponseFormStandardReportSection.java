/*
 * Models one section of a standard report as a header string plus an optional list of
 * ResponseFormStandardReportSectionAttribute, loaded from JSON by Gson or restored from a Parcel.
 * The parcel layout is a presence byte, then the attribute list when the byte is 0x01, then the
 * header. writeToParcel and the Parcel constructor must agree on that order, or the header is read
 * from the wrong position. The sections list in ResponseFormStandardReport parcels each instance
 * through this code.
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

public class ResponseFormStandardReportSection implements Parcelable {

    /**
     * Null or empty input returns null, and malformed JSON throws JsonSyntaxException from Gson.
     */
    public static ResponseFormStandardReportSection fromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, ResponseFormStandardReportSection.class) : null;
    }

    public static List<ResponseFormStandardReportSection> listOfResponseFormStandardReportSectionFromJson(Gson gson, String json) throws JsonSyntaxException {
        // The TypeToken subclass gives Gson the section element type. Empty input yields null.
        return (json != null && json.length() > 0) ? gson.fromJson(json, new ListType().getType()) : null;
    }

    @SerializedName("attributes")
    private List<ResponseFormStandardReportSectionAttribute> attributes;
    @SerializedName("header")
    private String header;

    public ResponseFormStandardReportSection() {}

    public List<ResponseFormStandardReportSectionAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<ResponseFormStandardReportSectionAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Section header.
     *
     * @return header
     */
    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }


    protected ResponseFormStandardReportSection(Parcel in) {
        // The byte 0x01 leads to a fresh ArrayList filled by readList, and any other byte leaves
        // attributes null. An empty list was written as 0x01 with zero elements, so it comes back
        // empty rather than null.
        if (in.readByte() == 0x01) {
            attributes = new ArrayList<ResponseFormStandardReportSectionAttribute>();
            // Passing the attribute class's loader lets readList resolve that element type.
            in.readList(attributes, ResponseFormStandardReportSectionAttribute.class.getClassLoader());
        } else {
            attributes = null;
        }
        // The header comes after the list in the stream, so it must be read after it.
        this.header = in.readString();
    }

    public static final Parcelable.Creator<ResponseFormStandardReportSection> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (attributes == null) {
            // The marker is written even for a null list, because the constructor always consumes
            // one byte before the header.
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(attributes);
        }
        // The header is written last, matching where the constructor reads it.
        dest.writeString(this.header);
    }


    /**
     * Captures List of this section type for Gson.
     */
    static final class ListType extends TypeToken<List<ResponseFormStandardReportSection>> {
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

        public ResponseFormStandardReportSection fromParcel(Parcel parcel) {
            return new ResponseFormStandardReportSection(parcel);
        }

        public ResponseFormStandardReportSection[] newTypedArray(int size) {
            return new ResponseFormStandardReportSection[size];
        }
    }
}
