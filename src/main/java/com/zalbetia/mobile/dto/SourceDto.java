/*
 * The same source data as Source, but both flags are nullable Booleans. Absent JSON keys and null
 * values therefore survive a Parcel round trip. Each flag is written as one byte with three
 * states. No JSON helpers exist here, so callers use Gson directly.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SourceDto implements Parcelable {


  /**
   * Boxed, so null means the key was absent, which differs from false.
   */
  @SerializedName("socialNetworkSite")
  private Boolean socialNetworkSite;

  @SerializedName("name")
  private String name;

  @SerializedName("iconUrl")
  private String iconUrl;

  @SerializedName("usesSentiment")
  private Boolean usesSentiment;

  public Boolean getSocialNetworkSite() {
    return socialNetworkSite;
  }

  public void setSocialNetworkSite(Boolean socialNetworkSite) {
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

  public Boolean getUsesSentiment() {
    return usesSentiment;
  }

  public void setUsesSentiment(Boolean usesSentiment) {
    this.usesSentiment = usesSentiment;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A byte of 2 marks a null Boolean.
    if (this.socialNetworkSite == null) {
      dest.writeByte((byte) (2));
    } else {
      dest.writeByte((byte) (this.socialNetworkSite ? 1 : 0));
    }
    dest.writeString(this.name);
    dest.writeString(this.iconUrl);
    // Same three-state byte as the first flag: null is written as 2, true as 1, false as 0.
    if (this.usesSentiment == null) {
      dest.writeByte((byte) (2));
    } else {
      dest.writeByte((byte) (this.usesSentiment ? 1 : 0));
    }
  }

  protected SourceDto(Parcel in) {
    byte tmpSocialNetworkSite = in.readByte();
    // Decodes 2 as null and 0 as false. Any other value, including 1, becomes true.
    this.socialNetworkSite = tmpSocialNetworkSite == 2 ? null : tmpSocialNetworkSite != 0;
    this.name = in.readString();
    this.iconUrl = in.readString();
    byte tmpUsesSentiment = in.readByte();
    // Read last, matching the final write in writeToParcel.
    this.usesSentiment = tmpUsesSentiment == 2 ? null : tmpUsesSentiment != 0;
  }

  /**
   * Android finds this field by name to rebuild SourceDto from a Parcel.
   */
  public static final Parcelable.Creator<SourceDto> CREATOR = new ParcelCreator();

  static final class ParcelCreator implements Parcelable.Creator<SourceDto> {
    public SourceDto createFromParcel(Parcel source) {
      return new SourceDto(source);
    }

    public SourceDto[] newArray(int size) {
      return new SourceDto[size];
    }
  }
}
