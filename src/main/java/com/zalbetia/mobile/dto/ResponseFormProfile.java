package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile form: a title plus its sections, parsed from JSON and passed as a Parcelable.
 */
public class ResponseFormProfile implements Parcelable {

    /**
     * Returns null for a null or empty string. Malformed JSON throws JsonSyntaxException.
     */
    public static ResponseFormProfile fromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, ResponseFormProfile.class) : null;
    }

    public static List<ResponseFormProfile> listOfResponseFormProfileFromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, new ResponseFormProfile$1().getType()) : null;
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
        // A flag byte tells a null list apart from an empty one. Only 0x01 means a list follows.
        if (in.readByte() == 0x01) {
            sections = new ArrayList<ResponseFormProfileSection>();
            // The section class's loader lets readList find each element's CREATOR.
            in.readList(sections, ResponseFormProfileSection.class.getClassLoader());
        } else {
            sections = null;
        }
        // The title is read last, matching writeToParcel.
        this.title = in.readString();
    }

    public static final Parcelable.Creator<ResponseFormProfile> CREATOR = new ResponseFormProfile$2();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes first because the reading constructor checks it before reading any list.
        if (sections == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sections);
        }
        dest.writeString(this.title);
    }

}
