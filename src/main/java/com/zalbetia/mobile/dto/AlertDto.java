package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Carries the same JSON keys and parcel layout as Alert, but the "resolved" value lives in the
 * field resolvedDate.
 */
public class AlertDto implements Parcelable {
	
    @SerializedName("assignee")
    private String assignee;

    @SerializedName("assigneeType")
    private String assigneeType;

    @SerializedName("briefName")
    private String briefName;

    @SerializedName("closed")
    private String closed;

    @SerializedName("creation")
    private String creation;

    @SerializedName("description")
    private String description;

    @SerializedName("key")
    private String key;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key stays "resolved" even though the field and its accessors use resolvedDate.
     */
    @SerializedName("resolved")
    private String resolvedDate;

    @SerializedName("status")
    private String status;

    @SerializedName("statusShortName")
    private String statusShortName;
    
    @SerializedName("statusClass")
    private String statusClass;
    
    /**
     * Get the assignee
     * 
     * @return
     */
    public String getAssignee() {
        return assignee;
    }
    
    /**
     * Set the assignee
     * 
     * @param assignee
     */
    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }
    
    /**
     * Get the assigneeType
     * 
     * @return
     */
    public String getAssigneeType() {
        return assigneeType;
    }
    
    /**
     * Set the assigneeType
     * 
     * @param assigneeType
     */
    public void setAssigneeType(String assigneeType) {
        this.assigneeType = assigneeType;
    }
         
    /**
     * Get the brief name
     * 
     * @return
     */
    public String getBriefName() {
        return briefName;
    }
    
    /**
     * Set the brief name of this alert
     * 
     * @param briefName
     */
    public void setBriefName(String briefName) {
        this.briefName = briefName;
    }
    
    /**
     * Get the closed date
     * @return
     */
    public String getClosed() {
        return closed;
    }
    
    /**
     * Set the closed date
     * 
     * @param closed
     */
    public void setClosed(String closed) {
        this.closed = closed;
    }
    
    /**
     * Get the creation date
     * @return
     */
    public String getCreation() {
        return creation;
    }
    
    /**
     * Set the creation date
     * 
     * @param creation
     */
    public void setCreation(String creation) {
        this.creation = creation;
    }
    
    /**
     * Get the description
     * @return
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Set the description
     * 
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Get the key
     * @return
     */
    public String getKey() {
        return key;
    }
    
    /**
     * Set the key
     * 
     * @param key
     */
    public void setKey(String key) {
        this.key = key;
    }
    
    /**
     * Get the name
     * @return
     */
    public String getName() {
        return name;
    }
    
    /**
     * Set the name
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Get the resolved date
     * @return
     */
    public String getResolvedDate() {
        return resolvedDate;
    }
    
    /**
     * Set the resolved date
     * 
     * @param resolvedDate
     */
    public void setResolvedDate(String resolvedDate) {
        this.resolvedDate = resolvedDate;
    }
    
    /**
     * Get the status
     * @return
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * Set the status
     * 
     * @param status
     */
    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * Get the status short name
     * @return
     */
    public String getStatusShortName() {
        return statusShortName;
    }
    
    /**
     * Set the statusShortName
     * 
     * @param statusShortName
     */
    public void setStatusShortName(String statusShortName) {
        this.statusShortName = statusShortName;
    }
    
    /**
     * Get the status class
     * @return
     */
    public String getStatusClass() {
        return statusClass;
    }
    
    /**
     * Set the status class
     * 
     * @param statusClass
     */
    public void setStatusClass(String statusClass) {
        this.statusClass = statusClass;
    }


    /**
     * Fields are read in the same order writeToParcel writes them. Both sides must change
     * together.
     */
    protected AlertDto (Parcel in) {
        this.assignee = in. readString();
        this.assigneeType = in.readString();
        this.briefName = in.readString();
        this.closed = in.readString();
        this.creation = in.readString();
        this.description = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        this.resolvedDate = in.readString();
        this.status = in.readString();
        this.statusShortName = in.readString();
        this.statusClass = in.readString();
    }

    @Override
    public int describeContents () {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(assignee);
        dest.writeString(assigneeType);
        dest.writeString(briefName);
        dest.writeString(closed);
        dest.writeString(creation);
        dest.writeString(description);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(resolvedDate);
        dest.writeString(status);
        dest.writeString(statusShortName);
        dest.writeString(statusClass);
    }
    
    /**
     * Android looks this creator up by the name CREATOR.
     */
    public static final Parcelable.Creator<AlertDto> CREATOR = new AlertDtoCreator();
    
}
