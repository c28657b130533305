/*
 * One choice in a data-entry option list, holding a label, a value and a selected flag mapped to
 * JSON keys of the same names and read through GsonUtil. As a Parcelable it is written as label,
 * value, then selected as an int, and read back in that order through
 * DataEntrySelectedOptionDtoCreator.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalbetia.mobile.common.GsonUtil;

public class DataEntrySelectedOptionDto implements Parcelable {

    @SerializedName("label") private String label;
    @SerializedName("value") private String value;
    @SerializedName("selected") private Boolean selected;

    public static DataEntrySelectedOptionDto fromJson(String json) {
        return GsonUtil.fromJson(json, DataEntrySelectedOptionDto.class);
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String l) {
        label = l;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String v) {
        value = v;
    }

    public boolean isSelected() {
        // A missing or null selected flag reads as false.
        return selected != null ? selected : false;
    }

    public void setIsSelected(boolean s) {
        selected = s;
    }

    // Convenience c'tor
    public DataEntrySelectedOptionDto(String l, String v, boolean sel) {
        label = l;
        value = v;
        selected = sel;
    }


    // Parcelable implementation
    public static final Creator<DataEntrySelectedOptionDto> CREATOR = new DataEntrySelectedOptionDtoCreator();

    protected DataEntrySelectedOptionDto(Parcel in) {
        label = in.readString();
        value = in.readString();
        selected = in.readInt() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
        // Written through isSelected, so a null flag is stored as 0 and comes back as false, never
        // null.
        dest.writeInt(isSelected() ? 1 : 0);
    }
}
