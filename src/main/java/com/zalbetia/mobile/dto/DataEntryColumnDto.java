/*
 * Carries the list of DataEntryFieldDto objects parsed from the JSON "fields" array and moves it
 * between Android components as a Parcelable.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataEntryColumnDto implements Parcelable {

    @SerializedName("fields")
    private ArrayList<DataEntryFieldDto> fields;

    public ArrayList<DataEntryFieldDto> getFields() {
        return fields;
    }
    
    public void setFields(ArrayList<DataEntryFieldDto> fields) {
        this.fields = fields;
    }
    
    protected DataEntryColumnDto(Parcel in) {
        // A leading byte of 1 means a list follows, and any other value restores null, matching
        // the 0 that is written for a null list.
        if (in.readByte() == 0x01) {
            this.fields = new ArrayList<DataEntryFieldDto>();
            // The field class's loader lets readList rebuild each DataEntryFieldDto through its
            // CREATOR.
            in.readList(this.fields, DataEntryFieldDto.class.getClassLoader());
        } else {
            this.fields = null;
        }
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        if (this.fields == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.fields);
        }
    }

    public static final Parcelable.Creator<DataEntryColumnDto> CREATOR = new DataEntryColumnDtoCreator();

}
