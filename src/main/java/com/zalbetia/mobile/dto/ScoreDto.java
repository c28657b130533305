/*
 * A score record like Score, filled from JSON and passed as a Parcel, but without scoreText.
 * fromSentiment here is a nullable Boolean. Each nullable number is written as a presence byte
 * plus its value. The Boolean uses one byte with three states, so null survives the trip. No JSON
 * helpers are defined, so callers run Gson directly.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoreDto implements Parcelable {


  @SerializedName("zeroToHundred")
  private Integer zeroToHundred;

  @SerializedName("maxScore")
  private Integer maxScore;

  @SerializedName("name")
  private String name;

  @SerializedName("score")
  private String score;

  @SerializedName("shortScore")
  private String shortScore;

  @SerializedName("numericScore")
  private Float numericScore;

  @SerializedName("oneToFive")
  private Integer oneToFive;

  @SerializedName("zeroToOne")
  private Float zeroToOne;

  /**
   * A boxed Boolean, so an absent key stays null, unlike the primitive in Score.
   */
  @SerializedName("fromSentiment")
  private Boolean fromSentiment;

  @SerializedName("boxColor")
  private String boxColor;

  public Integer getZeroToHundred() {
    return zeroToHundred;
  }

  public void setZeroToHundred(Integer zeroToHundred) {
    this.zeroToHundred = zeroToHundred;
  }

  public Integer getMaxScore() {
    return maxScore;
  }

  public void setMaxScore(Integer maxScore) {
    this.maxScore = maxScore;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public String getShortScore() {
    return shortScore;
  }

  public void setShortScore(String shortScore) {
    this.shortScore = shortScore;
  }

  public Float getNumericScore() {
    return numericScore;
  }

  public void setNumericScore(Float numericScore) {
    this.numericScore = numericScore;
  }

  public Integer getOneToFive() {
    return oneToFive;
  }

  public void setOneToFive(Integer oneToFive) {
    this.oneToFive = oneToFive;
  }

  public Float getZeroToOne() {
    return zeroToOne;
  }

  public void setZeroToOne(Float zeroToOne) {
    this.zeroToOne = zeroToOne;
  }

  public Boolean getFromSentiment() {
    return fromSentiment;
  }

  public void setFromSentiment(Boolean fromSentiment) {
    this.fromSentiment = fromSentiment;
  }

  public String getBoxColor() {
    return boxColor;
  }

  public void setBoxColor(String boxColor) {
    this.boxColor = boxColor;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A 0 byte means null. A 1 byte is followed by the int. So maxScore 7 is written as byte 1
    // then int 7, and null is the single byte 0.
    if (this.zeroToHundred == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.zeroToHundred);
    }
    if (this.maxScore == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.maxScore);
    }
    dest.writeString(this.name);
    dest.writeString(this.score);
    dest.writeString(this.shortScore);
    if (this.numericScore == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeFloat(this.numericScore);
    }
    if (this.oneToFive == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.oneToFive);
    }
    if (this.zeroToOne == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeFloat(this.zeroToOne);
    }
    // A byte of 2 marks a null Boolean.
    if (this.fromSentiment == null) {
      dest.writeByte((byte) (2));
    } else {
      dest.writeByte((byte) (this.fromSentiment ? 1 : 0));
    }
    // boxColor is the last value, so nothing may be written after it unless the reader is changed
    // too.
    dest.writeString(this.boxColor);
  }

  protected ScoreDto(Parcel in) {
    // The value is only read when the presence byte is nonzero. The order matches writeToParcel
    // exactly.
    this.zeroToHundred = in.readByte() == 0 ? null : in.readInt();
    this.maxScore = in.readByte() == 0 ? null : in.readInt();
    this.name = in.readString();
    this.score = in.readString();
    this.shortScore = in.readString();
    this.numericScore = in.readByte() == 0 ? null : in.readFloat();
    this.oneToFive = in.readByte() == 0 ? null : in.readInt();
    this.zeroToOne = in.readByte() == 0 ? null : in.readFloat();
    byte tmpFromSentiment = in.readByte();
    // 2 gives null, 0 gives false, and 1 gives true. Any other byte also yields true because only
    // 2 and 0 are checked.
    this.fromSentiment = tmpFromSentiment == 2 ? null : tmpFromSentiment != 0;
    this.boxColor = in.readString();
  }

  /**
   * Android uses this static field to recreate ScoreDto instances.
   */
  public static final Parcelable.Creator<ScoreDto> CREATOR = new ParcelCreator();

  static final class ParcelCreator implements Parcelable.Creator<ScoreDto> {
    public ScoreDto createFromParcel(Parcel source) {
      return new ScoreDto(source);
    }

    public ScoreDto[] newArray(int size) {
      return new ScoreDto[size];
    }
  }
}
