/*
 * Holds one feedback record: a comment, an integer score, and strings about the user, the app
 * build and the device, filled through setters and read through getters. The record crosses a
 * Parcel through writeToParcel and the Parcel constructor, which CREATOR calls. A Parcel stores
 * values by position and keeps no names, so the write side and the read side must keep the same
 * order: the comment, then the int score, then twelve more strings. Any mismatch shifts every
 * later value into the wrong field.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of the share-feedback REST request. Parcelable so that the feedback form survives
 * recreation; sent to the background service as JSON.
 */
public class ShareFeedbackDto implements Parcelable {

    /**
     * Android looks up this CREATOR field by name to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<ShareFeedbackDto> CREATOR = new Parcelable.Creator<ShareFeedbackDto>() {
        @Override
        public ShareFeedbackDto createFromParcel(Parcel source) {
            // Hands the parcel to the package-private constructor, which reads the fields back in
            // write order.
            return new ShareFeedbackDto(source);
        }

        @Override
        public ShareFeedbackDto[] newArray(int size) {
            // The array comes back filled with nulls; Android fills the slots itself when it
            // unparcels a typed array.
            return new ShareFeedbackDto[size];
        }
    };

    private String comment;
    /**
     * This is an int rather than a String, so an unset score is 0 and never null; it is the only
     * field that uses writeInt and readInt.
     */
    private int overallScore;
    private String email;
    private String appVersion;
    private String company;
    private String deviceBrand;
    private String deviceOSType;
    private String deviceOSVersion;
    private String userAccountId;
    private String firstName;
    private String lastName;
    private String userRole;
    private String userType;
    private String feedbackId;

    /**
     * Leaves every string null and the score 0; Parcel.writeString accepts null and readString
     * returns it as null, so a partly filled form still round-trips.
     */
    public ShareFeedbackDto() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    ShareFeedbackDto(Parcel in) {
        comment = in.readString();
        // This must stay the second read, matching writeInt right after the comment in
        // writeToParcel; reading it as a string would shift all later fields.
        overallScore = in.readInt();
        email = in.readString();
        appVersion = in.readString();
        company = in.readString();
        deviceBrand = in.readString();
        deviceOSType = in.readString();
        deviceOSVersion = in.readString();
        userAccountId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        userRole = in.readString();
        userType = in.readString();
        // The last read pairs with the last write; a new field must be added at the same position
        // in both methods.
        feedbackId = in.readString();
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getOverallScore() {
        return overallScore;
    }

    public void setOverallScore(int overallScore) {
        this.overallScore = overallScore;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceOSType() {
        return deviceOSType;
    }

    public void setDeviceOSType(String deviceOSType) {
        this.deviceOSType = deviceOSType;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here sets the wire layout; the constructor reads back in exactly this
        // sequence.
        dest.writeString(comment);
        dest.writeInt(overallScore);
        dest.writeString(email);
        dest.writeString(appVersion);
        dest.writeString(company);
        dest.writeString(deviceBrand);
        dest.writeString(deviceOSType);
        dest.writeString(deviceOSVersion);
        dest.writeString(userAccountId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(userRole);
        dest.writeString(userType);
        dest.writeString(feedbackId);
    }
}
