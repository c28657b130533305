/*
 * Selectable option of a named list within a survey, with its label, value, position, selection
 * state and a last-option flag. Besides the field accessors it can be copied and passed between
 * Android components as a Parcel, where these seven fields are written and read back in a fixed
 * order.
 */
package com.zalbetia.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ListOption extends BaseModel implements Parcelable {

    private long mSurveyId;
    private String mListName;
    private String mLabel;
    private String mValue;
    private boolean mIsSelected;
    private int mPosition;
    /**
     * Marks the final option of its list; set only by the seven-argument and copy constructors or
     * by the setter.
     */
    private boolean mIsLastOption;

    /**
     * Leaves strings null, numbers zero and flags false until the setters run.
     */
    public ListOption() {
    }

    /**
     * Copies every field here and passes the source on to BaseModel's copy constructor.
     */
    public ListOption(ListOption listOption) {
        super(listOption);
        this.mSurveyId = listOption.mSurveyId;
        this.mListName = listOption.mListName;
        this.mLabel = listOption.mLabel;
        this.mValue = listOption.mValue;
        this.mIsSelected = listOption.mIsSelected;
        this.mPosition = listOption.mPosition;
        this.mIsLastOption = listOption.mIsLastOption;
    }

    /**
     * Leaves mIsLastOption false; the seven-argument form sets it.
     */
    public ListOption(long surveyID, String listName, String label, String value,
                      boolean isSelected, int position) {
        this.mSurveyId = surveyID;
        this.mListName = listName;
        this.mLabel = label;
        this.mValue = value;
        this.mIsSelected = isSelected;
        this.mPosition = position;
    }

    public ListOption(long surveyID, String listName, String label, String value,
                      boolean isSelected, int position, boolean isLastOption) {
        this.mSurveyId = surveyID;
        this.mListName = listName;
        this.mLabel = label;
        this.mValue = value;
        this.mIsSelected = isSelected;
        this.mPosition = position;
        this.mIsLastOption = isLastOption;
    }

    public long getSurveyId() {
        return mSurveyId;
    }

    public void setSurveyId(long mSurveyID) {
        this.mSurveyId = mSurveyID;
    }

    public String getListName() {
        return mListName;
    }

    public void setListName(String mListName) {
        this.mListName = mListName;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public boolean isLastOption() {
        return mIsLastOption;
    }

    public void setIsLastOption(boolean mIsLastOption) {
        this.mIsLastOption = mIsLastOption;
    }

    // Parcelable support

    public ListOption(Parcel data) {
        // Reads must follow writeToParcel's order exactly, long, three strings, byte, int, byte;
        // changing one side without the other shifts every later field.
        this.mSurveyId = data.readLong();
        this.mListName = data.readString();
        this.mLabel = data.readString();
        this.mValue = data.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        this.mIsSelected = data.readByte() != 0;
        this.mPosition = data.readInt();
        this.mIsLastOption = data.readByte() != 0;
    }

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mSurveyId);
        dest.writeString(mListName);
        dest.writeString(mLabel);
        dest.writeString(mValue);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeInt(this.mPosition);
        dest.writeByte((byte) (this.mIsLastOption ? 1 : 0));
    }

    /**
     * Android finds this creator through the public static CREATOR field when unparcelling;
     * newArray builds the typed arrays it needs.
     */
    public static final Parcelable.Creator<ListOption> CREATOR = new Parcelable.Creator<ListOption>() {

        @Override
        public ListOption createFromParcel(Parcel source) {
            return createListOption(source);
        }

        @Override
        public ListOption[] newArray(int size) {
            return createListOptionArray(size);
        }

        public ListOption createListOption(Parcel source) {
            return new ListOption(source);
        }

        public ListOption[] createListOptionArray(int size) {
            return new ListOption[size];
        }
    };
}
