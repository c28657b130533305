/*
 * A named score that Gson fills from JSON and that Android can move as a Parcel. It carries a
 * numeric score in several scales, display text and a colour. Nullable numeric fields are boxed,
 * so a missing JSON key stays null and is not confused with zero. Only fromSentiment is a
 * primitive, and it defaults to false. writeToParcel and the Parcel constructor share one fixed
 * field order, and both must change together.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Score implements Parcelable {


  /**
   * Null or empty input gives null. Any other input goes to Gson, which throws JsonSyntaxException
   * on bad JSON.
   */
  public static Score fromJson(Gson gson, String json) throws JsonSyntaxException {
    return (json != null && json.length() > 0) ? gson.fromJson(json, Score.class) : null;
  }

  /**
   * The ListType token keeps the List<Score> type that erasure would lose.
   */
  public static List<Score> listOfScoreFromJson(Gson gson, String json) throws JsonSyntaxException {
    return (json != null && json.length() > 0) ?
        gson.<List<Score>>fromJson(json, new ListType().getType()) :
        null;
  }

  /**
   * Boxed types here and below keep "absent" separate from 0 after both JSON and Parcel round
   * trips.
   */
  @SerializedName("zeroToHundred")
  private Integer zeroToHundred;

  @SerializedName("maxScore")
  private Integer maxScore;

  @SerializedName("name")
  private String name;

  /**
   * The score is kept as text next to the numeric forms, and no conversion between them happens
   * here.
   */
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
   * A primitive, so an absent key leaves it false, with no null state.
   */
  @SerializedName("fromSentiment")
  private boolean fromSentiment;

  @SerializedName("boxColor")
  private String boxColor;
  public String getBoxColor() { return boxColor; }
  public void setBoxColor(String value) { this.boxColor = value; }

  @SerializedName("scoreText")
  private String scoreText;

  public String getScoreText() {
    return scoreText;
  }

  public void setScoreText(String scoreText) {
    this.scoreText = scoreText;
  }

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

  public boolean isFromSentiment() {
    return fromSentiment;
  }

  public void setIsFromSentiment(boolean fromSentiment) {
    this.fromSentiment = fromSentiment;
  }


  /**
   * Explicit no-arg constructor, required because the protected Parcel constructor exists. Every
   * field starts as null or false.
   */
  public Score() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Nullable values are preceded by a presence byte (0 = null, 1 = value follows).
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
    // A plain 1 or 0 byte, with no presence marker, since a primitive cannot be null.
    dest.writeByte(this.fromSentiment ? (byte) 1 : (byte) 0);
    // boxColor and scoreText come last, so the reader must also take them after the sentiment
    // byte.
    dest.writeString(this.boxColor);
    dest.writeString(this.scoreText);

  }

  protected Score(Parcel in) {
    // Reads the presence byte first and calls readInt only when it is nonzero. A stream from the
    // example above gives null, then 10.
    this.zeroToHundred = in.readByte() == 0 ? null : in.readInt();
    this.maxScore = in.readByte() == 0 ? null : in.readInt();
    this.name = in.readString();
    this.score = in.readString();
    this.shortScore = in.readString();
    this.numericScore = in.readByte() == 0 ? null : in.readFloat();
    this.oneToFive = in.readByte() == 0 ? null : in.readInt();
    this.zeroToOne = in.readByte() == 0 ? null : in.readFloat();
    // Any nonzero byte becomes true.
    this.fromSentiment = in.readByte() != 0;
    this.boxColor = in.readString();
    this.scoreText = in.readString();
  }

  /**
   * Android finds this field by name when unparceling a Score.
   */
  public static final Parcelable.Creator<Score> CREATOR = new ParcelCreator();

  static final class ListType extends TypeToken<List<Score>> {
  }

  /**
   * Both methods delegate to the Parcel constructor or plain array allocation.
   */
  static final class ParcelCreator implements Parcelable.Creator<Score> {
    public Score createFromParcel(Parcel source) {
      return new Score(source);
    }

    public Score[] newArray(int size) {
      return new Score[size];
    }
  }
}
