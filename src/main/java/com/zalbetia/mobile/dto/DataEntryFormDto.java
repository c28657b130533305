/*
 * Describes a data-entry form as columns of fields, an optional alerts flag and a heading, mapped
 * to the columns, forAlerts and heading JSON keys and built or printed through GsonUtil. As a
 * Parcelable it writes columns, then the flag, then heading, and the Parcel constructor, reached
 * through DataEntryFormDtoCreator, must read them back in that same order.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalbetia.mobile.common.GsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DataEntryFormDto implements Parcelable {

    @SerializedName("columns") private List<DataEntryColumnDto> columns;
    @SerializedName("forAlerts") private Boolean forAlerts;
    @SerializedName("heading") private String heading;

    public static DataEntryFormDto fromJson(String json) {
        return GsonUtil.fromJson(json, DataEntryFormDto.class);
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }


    public List<DataEntryColumnDto> getColumns() {
        return columns;
    }

    public void setColumns(List<DataEntryColumnDto> c) {
        columns = c;
    }

    public Boolean isForAlerts() {
        return forAlerts;
    }

    public void setIsForAlerts(Boolean b) {
        forAlerts = b;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String s) {
        heading = s;
    }


    /**
     * Flattens the columns in list order into one map keyed by field key; a repeated key keeps its
     * first slot in the LinkedHashMap but ends up holding the later field. Null columns or null
     * field lists are skipped, so the result is at worst an empty map, never null.
     */
    public LinkedHashMap<String, DataEntryFieldDto> getFields() {
        LinkedHashMap<String, DataEntryFieldDto> fields = new LinkedHashMap<String, DataEntryFieldDto>();
        List<DataEntryColumnDto> myColumns = getColumns();
        if (myColumns != null) {
            for (DataEntryColumnDto column : myColumns) {
                ArrayList<DataEntryFieldDto> myFields = column.getFields();
                if (myFields != null) {
                    for (DataEntryFieldDto field : myFields) {
                        fields.put(field.getKey(), field);
                    }
                }
            }
        }
        return fields;
    }


    // Parcelable implementation
    public static final Parcelable.Creator<DataEntryFormDto> CREATOR = new DataEntryFormDtoCreator();

    protected DataEntryFormDto(Parcel in) {
        // 0x01 means a list follows; any other byte leaves columns null, matching the 0x00 written
        // for a null list.
        if (in.readByte() == 0x01) {
            columns = new ArrayList<DataEntryColumnDto>();
            in.readList(columns, DataEntryColumnDto.class.getClassLoader());
        } else {
            columns = null;
        }
        byte forAlertsVal = in.readByte();
        // Tri-state decode: 0x02 restores null, 0x00 gives false, any other byte gives true.
        forAlerts = forAlertsVal == 0x02 ? null : forAlertsVal != 0x00;
        heading = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (columns == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(columns);
        }
        if (forAlerts == null) {
            dest.writeByte((byte) 0x02);
        } else {
            dest.writeByte((byte) (forAlerts ? 0x01 : 0x00));
        }
        dest.writeString(heading);
    }
}
