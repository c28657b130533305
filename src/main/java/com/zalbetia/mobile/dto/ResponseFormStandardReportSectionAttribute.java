/*
 * A report-section attribute: display settings and values that Gson fills from JSON and that
 * Android can pass between components as a Parcel. Text values stay as strings, and the two flags
 * are primitive booleans, so a missing key reads as false. The static JSON helpers return null for
 * null or empty input instead of calling Gson. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ResponseFormStandardReportSectionAttribute implements Parcelable {


  public static ResponseFormStandardReportSectionAttribute fromJson(Gson gson, String json) throws JsonSyntaxException {
    return (json!=null && json.length() > 0)?gson.fromJson(json,ResponseFormStandardReportSectionAttribute.class):null;
  }

  /**
   * Passes the generic type through a ListType instance, so each element is built as this class
   * and not as a raw map.
   */
  public static List<ResponseFormStandardReportSectionAttribute> listOfResponseFormStandardReportSectionAttributeFromJson(Gson gson, String json) throws JsonSyntaxException {
    return (json != null && json.length() > 0)?
        gson.<List<ResponseFormStandardReportSectionAttribute>>fromJson(json, new ListType().getType()) :
        null;
  }

  @SerializedName("boxColor") private String boxColor;
  /**
   * The JSON key "hasNumericAlternatives" lands in numericAlternatives. Keep the annotation if the
   * field is renamed.
   */
  @SerializedName("hasNumericAlternatives") private boolean numericAlternatives;
  @SerializedName("isBold") private boolean bold;
  @SerializedName("label") private String label;
  /**
   * Bounds and values are kept as text, and this class never parses them into numbers.
   */
  @SerializedName("maxValue") private String maxValue;
  @SerializedName("minValue") private String minValue;
  @SerializedName("oneToFive") private String oneToFive;
  @SerializedName("selectedValue") private String selectedValue;


public String getBoxColor() {
    return boxColor;
  }

   public void setBoxColor(String boxColor) {
    this.boxColor = boxColor;
  }

public boolean hasNumericAlternatives() {
    return numericAlternatives;
  }

   public void setHasNumericAlternatives(boolean numericAlternatives) {
    this.numericAlternatives = numericAlternatives;
  }

public boolean isBold() {
    return bold;
  }

   public void setIsBold(boolean bold) {
    this.bold = bold;
  }

   public String getLabel() {
    return label;
  }

   public void setLabel(String label) {
    this.label = label;
  }

   public String getMaxValue() {
    return maxValue;
  }

   public void setMaxValue(String maxValue) {
    this.maxValue = maxValue;
  }

   public String getMinValue() {
    return minValue;
  }

   public void setMinValue(String minValue) {
    this.minValue = minValue;
  }

   public String getOneToFive() {
    return oneToFive;
  }

   public void setOneToFive(String oneToFive) {
    this.oneToFive = oneToFive;
  }

public String getSelectedValue() {
    return selectedValue;
  }

  public void setSelectedValue(String selectedValue) {
    this.selectedValue = selectedValue;
  }


  /**
   * Explicit no-arg constructor, needed because the Parcel constructor below would otherwise be
   * the only one. Fields start as null or false.
   */
  public ResponseFormStandardReportSectionAttribute() {
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no special content flags.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.boxColor);
    // Booleans go out as one byte, 1 or 0.
    dest.writeByte(this.numericAlternatives ? (byte) 1 : (byte) 0);
    dest.writeByte(this.bold ? (byte) 1 : (byte) 0);
    dest.writeString(this.label);
    dest.writeString(this.maxValue);
    dest.writeString(this.minValue);
    dest.writeString(this.oneToFive);
    dest.writeString(this.selectedValue);
  }

  protected ResponseFormStandardReportSectionAttribute(Parcel in) {
    this.boxColor = in.readString();
    // Any nonzero byte reads back as true.
    this.numericAlternatives = in.readByte() != 0;
    this.bold = in.readByte() != 0;
    this.label = in.readString();
    this.maxValue = in.readString();
    this.minValue = in.readString();
    this.oneToFive = in.readString();
    this.selectedValue = in.readString();
  }

  /**
   * Android looks up this static field by name to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<ResponseFormStandardReportSectionAttribute> CREATOR = new ParcelCreator();

  static final class ListType extends TypeToken<List<ResponseFormStandardReportSectionAttribute>> {
  }

  static final class ParcelCreator implements Parcelable.Creator<ResponseFormStandardReportSectionAttribute> {
    public ResponseFormStandardReportSectionAttribute createFromParcel(Parcel source) {
      return new ResponseFormStandardReportSectionAttribute(source);
    }

    /**
     * Returns an array of nulls of the requested length.
     */
    public ResponseFormStandardReportSectionAttribute[] newArray(int size) {
      return new ResponseFormStandardReportSectionAttribute[size];
    }
  }
}
