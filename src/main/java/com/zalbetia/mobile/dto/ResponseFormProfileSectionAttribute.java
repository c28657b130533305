/*
 * Holds one profile field as three strings named kind, prompt and value, filled from JSON by Gson
 * or copied through a Parcel. The JSON helpers bind the serialized names directly onto the private
 * fields. The parcel format is the three strings in the order kind, prompt, value, and the
 * constructor reads them in that same order. Nothing is validated, so any field may be null.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ResponseFormProfileSectionAttribute implements Parcelable {

    /**
     * Null or empty input returns null without calling Gson. For example "{}" returns an instance
     * with all three fields null, and malformed text throws JsonSyntaxException.
     */
    public static ResponseFormProfileSectionAttribute fromJson(Gson gson, String json) throws JsonSyntaxException {
        return (json != null && json.length() > 0) ? gson.fromJson(json, ResponseFormProfileSectionAttribute.class) : null;
    }

    public static List<ResponseFormProfileSectionAttribute> listOfResponseFormProfileSectionAttributeFromJson(Gson gson, String json) throws JsonSyntaxException {
        // ListType keeps the element type through erasure so that Gson builds attribute objects.
        // Empty input returns null.
        return (json != null && json.length() > 0) ? gson.fromJson(json, new ListType().getType()) : null;
    }

    @SerializedName("kind")
    private String kind;
    @SerializedName("prompt")
    private String prompt;
    @SerializedName("value")
    private String value;

    public ResponseFormProfileSectionAttribute() {}

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * The read order must mirror writeToParcel. Swapping two lines on one side alone would, for
     * example, put the prompt text into kind.
     */
    protected ResponseFormProfileSectionAttribute(Parcel in) {
        this.kind = in.readString();
        this.prompt = in.readString();
        this.value = in.readString();
    }

    /**
     * The framework looks this creator up by the field name CREATOR.
     */
    public static final Parcelable.Creator<ResponseFormProfileSectionAttribute> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format that the Parcel constructor depends on.
        dest.writeString(this.kind);
        dest.writeString(this.prompt);
        dest.writeString(this.value);
    }


    /**
     * Captures List of this attribute type for Gson.
     */
    static final class ListType extends TypeToken<List<ResponseFormProfileSectionAttribute>> {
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

        public ResponseFormProfileSectionAttribute fromParcel(Parcel parcel) {
            return new ResponseFormProfileSectionAttribute(parcel);
        }

        public ResponseFormProfileSectionAttribute[] newTypedArray(int size) {
            return new ResponseFormProfileSectionAttribute[size];
        }
    }
}
