/*
 * Describes where content comes from: a name, an icon URL and two flags. Gson fills it from JSON,
 * and Android can pass it as a Parcel. The flags are primitive booleans, so missing JSON keys read
 * as false. The static helpers return null on null or empty input.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Source implements Parcelable {


  /**
   * Zero-length or null input gives null. Otherwise Gson parses it and may throw
   * JsonSyntaxException.
   */
  public static Source fromJson(Gson gson, String json) throws JsonSyntaxException {
    return (json != null && json.length() > 0) ? gson.fromJson(json, Source.class) : null;
  }

  /**
   * Uses the ListType token so the elements are built as Source objects.
   */
  public static List<Source> listOfSourceFromJson(Gson gson, String json) throws JsonSyntaxException {
    return (json != null && json.length() > 0) ?
        gson.<List<Source>>fromJson(json, new ListType().getType()) :
        null;
  }

  @SerializedName("socialNetworkSite")
  private boolean socialNetworkSite;

  @SerializedName("name")
  private String name;

  @SerializedName("iconUrl")
  private String iconUrl;

  @SerializedName("usesSentiment")
  private boolean usesSentiment;

  public boolean isSocialNetworkSite() {
    return socialNetworkSite;
  }

  /**
   * The setter carries an "Is" prefix while the getter uses isSocialNetworkSite.
   */
  public void setIsSocialNetworkSite(boolean socialNetworkSite) {
    this.socialNetworkSite = socialNetworkSite;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public boolean isUsesSentiment() {
    return usesSentiment;
  }

  public void setIsUsesSentiment(boolean usesSentiment) {
    this.usesSentiment = usesSentiment;
  }


  /**
   * Explicit no-arg constructor, kept next to the protected Parcel constructor.
   */
  public Source() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte(this.socialNetworkSite ? (byte) 1 : (byte) 0);
    dest.writeString(this.name);
    dest.writeString(this.iconUrl);
    dest.writeByte(this.usesSentiment ? (byte) 1 : (byte) 0);
  }

  protected Source(Parcel in) {
    // Any nonzero byte means true.
    this.socialNetworkSite = in.readByte() != 0;
    this.name = in.readString();
    this.iconUrl = in.readString();
    this.usesSentiment = in.readByte() != 0;
  }

  /**
   * Android looks up this field by name to unparcel Source.
   */
  public static final Parcelable.Creator<Source> CREATOR = new ParcelCreator();

  static final class ListType extends TypeToken<List<Source>> {
  }

  static final class ParcelCreator implements Parcelable.Creator<Source> {
    public Source createFromParcel(Parcel source) {
      return new Source(source);
    }

    public Source[] newArray(int size) {
      return new Source[size];
    }
  }
}
