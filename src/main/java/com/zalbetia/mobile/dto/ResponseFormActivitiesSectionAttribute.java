/*
 * Holds one activity entry as five strings, filled either from JSON through Gson or from an
 * Android Parcel. The static JSON helpers map the serialized names onto the private fields.
 * writeToParcel and the Parcel constructor copy the same five strings in one fixed order, and
 * CREATOR lets the framework rebuild single instances and arrays. No value is checked or converted
 * on either path, so any field may be null afterwards.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ResponseFormActivitiesSectionAttribute implements Parcelable {

    /**
     * Gson is not called for a null or zero-length string, and null is returned. Other input goes
     * to Gson, which throws JsonSyntaxException on malformed JSON. For example "" gives null,
     * while "{}" gives an instance whose fields are all null.
     */
    public static ResponseFormActivitiesSectionAttribute fromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, ResponseFormActivitiesSectionAttribute.class) : null;
    }

    public static List<ResponseFormActivitiesSectionAttribute> listOfResponseFormActivitiesSectionAttributeFromJson(Gson gson, String json) throws JsonSyntaxException {
        // new ListType().getType() passes Gson the full List of this class as a runtime type. A
        // plain List.class would lose the element type to erasure. Empty or null input returns
        // null rather than an empty list.
        return (json != null && json.length() > 0) ? gson.fromJson(json, new ListType().getType()) : null;
    }

    @SerializedName("attachedContent")
    private String attachedContent;
    @SerializedName("time")
    private String time;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("who")
    private String who;

    public ResponseFormActivitiesSectionAttribute() {}

    public String getAttachedContent() {
        return attachedContent;
    }

    public void setAttachedContent(String attachedContent) {
        this.attachedContent = attachedContent;
    }

    /**
     * Time of activity
     *
     * @return time
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Title of activity
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Type of activity
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * User who created activity
     *
     * @return who
     */
    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }


    /**
     * Reads the strings in the exact order writeToParcel writes them: attachedContent, time,
     * title, type, who. Changing the order on one side only shifts values into the wrong fields
     * without any error.
     */
    protected ResponseFormActivitiesSectionAttribute(Parcel in) {
        this.attachedContent = in.readString();
        this.time = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.who = in.readString();
    }

    /**
     * Android finds Parcelable creators through a public static field named CREATOR, so this name
     * must not change.
     */
    public static final Parcelable.Creator<ResponseFormActivitiesSectionAttribute> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects, which fits a
        // class of plain strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor reads back.
        dest.writeString(this.attachedContent);
        dest.writeString(this.time);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.who);
    }


    /**
     * Subclassing TypeToken keeps the generic type argument at runtime. That argument is what the
     * list helper hands to Gson.
     */
    static final class ListType extends TypeToken<List<ResponseFormActivitiesSectionAttribute>> {
    }

    /**
     * Implements the raw Creator interface. createFromParcel and newArray forward to the typed
     * helpers fromParcel and newTypedArray, so those two methods hold the real construction logic.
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

        public ResponseFormActivitiesSectionAttribute fromParcel(Parcel parcel) {
            return new ResponseFormActivitiesSectionAttribute(parcel);
        }

        public ResponseFormActivitiesSectionAttribute[] newTypedArray(int size) {
            return new ResponseFormActivitiesSectionAttribute[size];
        }
    }
}
