package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Alert data read from JSON with Gson and passed between Android components as a Parcelable. Every
 * field is a string, including the dates, which are kept as received.
 */
public class Alert implements Parcelable {
	
	public Alert() {
		// Empty default constructor
	}
    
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

    @SerializedName("resolved")
    private String resolved;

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
    public String getResolved() {
        return resolved;
    }
    
    /**
     * Set the resolved date
     * 
     * @param resolved
     */
    public void setResolved(String resolved) {
        this.resolved = resolved;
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
    
    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
	@Override
    public int describeContents () {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    protected Alert (Parcel in) {
        this.assignee = in. readString();
        this.assigneeType = in.readString();
        this.briefName = in.readString();
        this.closed = in.readString();
        this.creation = in.readString();
        this.description = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        this.resolved = in.readString();
        this.status = in.readString();
        this.statusShortName = in.readString();
        this.statusClass = in.readString();
    }
    
    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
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
        dest.writeString(resolved);
        dest.writeString(status);
        dest.writeString(statusShortName);
        dest.writeString(statusClass);
    }
    
    /**
     * Android finds this creator by reflection under the name CREATOR, so it must stay public,
     * static and final.
     */
    public static final Parcelable.Creator<Alert> CREATOR = new AlertCreator();
    
    /**
     * Deserialize an instance of this class using the specified Gson instance
     * 
     * @param gson
     * @param json
     * @return
     * @throws JsonSyntaxException
     */
    public static Alert fromJson(Gson gson, String json) throws JsonSyntaxException {
        // A null or empty json string gives null without calling Gson. Malformed JSON still throws
        // JsonSyntaxException.
        Alert alert = null;
        if (json != null && json.length() > 0) {
        	alert = gson.fromJson(json, Alert.class);
        }
        return alert;
    }
    
    /**
     * Returns null for null or empty json, otherwise the list Gson builds from a JSON array.
     */
    public static List<Alert> listOfAlertFromJson(Gson gson, String json)
    		throws JsonSyntaxException {
    	List<Alert> alertList = null;
        if (json != null && json.length() > 0) {
        	// The TypeToken subclass keeps the generic type List<Alert>, which erasure would
        	// otherwise drop. With a raw List.class, Gson would fill the list with maps instead of
        	// Alert objects.
        	Type listType = new AlertListTypeToken().getType();
        	alertList = gson.fromJson(json, listType);
        }
        return alertList;

    }
}
