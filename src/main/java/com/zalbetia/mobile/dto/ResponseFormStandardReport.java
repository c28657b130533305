/*
 * Models a standard report as a title plus an optional list of ResponseFormStandardReportSection,
 * parsed from JSON with Gson or moved between components through a Parcel. The parcel layout is a
 * presence byte, then the section list when the byte is 0x01, then the title. Reading and writing
 * must follow that same sequence. Each section inside the list writes and restores its own
 * attributes and header through its Parcelable code.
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

public class ResponseFormStandardReport implements Parcelable {

    /**
     * A null or zero-length string gives null without calling Gson. Malformed JSON makes Gson
     * throw JsonSyntaxException.
     */
    public static ResponseFormStandardReport fromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, ResponseFormStandardReport.class) : null;
    }

    public static List<ResponseFormStandardReport> listOfResponseFormStandardReportFromJson(Gson gson, String json) throws JsonSyntaxException {
        // ListType preserves the element type for Gson. Null or empty input yields null, not an
        // empty list.
        return (json != null && json.length() > 0) ? gson.fromJson(json, new ListType().getType()) : null;
    }

    @SerializedName("sections")
    private List<ResponseFormStandardReportSection> sections;
    @SerializedName("title")
    private String title;


    public ResponseFormStandardReport() {}

    public List<ResponseFormStandardReportSection> getSections() {
        return sections;
    }

    public void setSections(List<ResponseFormStandardReportSection> sections) {
        this.sections = sections;
    }

    /**
     * Title of this standard report.
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    protected ResponseFormStandardReport(Parcel in) {
        // Only the byte 0x01 means a list follows, and then readList fills a new ArrayList. Any
        // other byte leaves sections null, so null and empty lists stay distinct after the round
        // trip.
        if (in.readByte() == 0x01) {
            sections = new ArrayList<ResponseFormStandardReportSection>();
            // The section class's loader lets readList find that type for each element it
            // rebuilds.
            in.readList(sections, ResponseFormStandardReportSection.class.getClassLoader());
        } else {
            sections = null;
        }
        // The title is stored after the list, so it is read last.
        this.title = in.readString();
    }

    public static final Parcelable.Creator<ResponseFormStandardReport> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (sections == null) {
            // 0x00 marks a null list, and no list data follows it before the title.
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sections);
        }
        dest.writeString(this.title);
    }


    /**
     * Captures List of ResponseFormStandardReport so that Gson can build typed elements.
     */
    static final class ListType extends TypeToken<List<ResponseFormStandardReport>> {
    }

    /**
     * The raw Creator calls only forward to the typed fromParcel and newTypedArray.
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

        public ResponseFormStandardReport fromParcel(Parcel parcel) {
            return new ResponseFormStandardReport(parcel);
        }

        public ResponseFormStandardReport[] newTypedArray(int size) {
            return new ResponseFormStandardReport[size];
        }
    }
}
