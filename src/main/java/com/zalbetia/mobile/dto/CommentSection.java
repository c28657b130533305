/*
 * Holds a comment section's title, which is parsed from JSON with a Gson instance the caller
 * supplies and passed between Android components as a Parcelable. The static helpers parse either
 * one object or a JSON array, and the Parcel constructor and writeToParcel move the single title
 * string.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class CommentSection implements Parcelable {
	
	public CommentSection() {
		// Empty default constructor
	}
	
    @SerializedName("title")
    private String title;
    
    /**
     * Get the title
     * 
     * @return
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * Set the title of this comment section
     * 
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the one string that writeToParcel writes, so adding a field means changing both
     * methods in the same order.
     */
    protected CommentSection (Parcel in) {
        this.title = in.readString();
    }

	@Override
    public int describeContents () {
        return 0;
    }

	@Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeString(title);
    }
    
    public static final Parcelable.Creator<CommentSection> CREATOR = new CommentSectionCreator();
    
    /**
     * Deserialize an instance of this class using the specified Gson instance
     * 
     * @param gson
     * @param json
     * @return
     * @throws JsonSyntaxException
     */
    public static CommentSection fromJson(Gson gson, String json) throws JsonSyntaxException {
        CommentSection commentSection = null;
        // Null or empty input returns null without calling Gson, while malformed JSON makes Gson
        // throw JsonSyntaxException.
        if (json != null && json.length() > 0) {
            commentSection = gson.fromJson(json, CommentSection.class);
        }
        return commentSection;
    }
    
    public static List<CommentSection> listOfCommentSectionFromJson(Gson gson, String json) throws JsonSyntaxException {
        List<CommentSection> commentSectionList = null;
        if (json != null && json.length() > 0) {
        	// The TypeToken subclass keeps the List<CommentSection> element type, which a plain
        	// List.class would lose to erasure.
        	Type listType = new CommentSectionListTypeToken().getType();
        	commentSectionList = gson.fromJson(json, listType);
        }
        return commentSectionList;
    }
}
