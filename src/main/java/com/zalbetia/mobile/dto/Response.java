package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * DTO for one response, filled by Gson and passed between Android components as a Parcelable. JSON
 * keys come from the SerializedName values, so renaming a field does not change the wire format,
 * but the Parcel layout below must follow any field change.
 */
@SuppressWarnings("unused")
public class Response implements Parcelable {

	// Fields
	@SerializedName("id")
	private Long mId;
	@SerializedName("filterData")
	private String mFilterData;
	@SerializedName("alert")
	private Alert mAlert;
	/**
	 * Primitive boolean, so a missing "read" key or a JSON null leaves it false rather than null;
	 * the same holds for every boolean flag here.
	 */
	@SerializedName("read")
	private boolean mRead;
	@SerializedName("datetime")
	private String mDatetime;
	@SerializedName("email")
	private String mEmail;
	@SerializedName("full_name")
	private String mFullName;
	@SerializedName("comments")
	private String mComments;
	@SerializedName("survey_subject")
	private String mSurveySubject;
	/**
	 * Long here, unlike the Integer unit_id in ResponseForm, so the Parcel code writes and reads
	 * it as a long.
	 */
	@SerializedName("unit_id")
	private Long mUnitId;
	@SerializedName("unit_name")
	private String mUnitName;
	@SerializedName("reply")
	private String mReply;
	@SerializedName("source")
	private Source mSource;
	@SerializedName("score")
	private Score mScore;
	@SerializedName("hasMainScore")
	private boolean mHasMainScore;
	@SerializedName("alert_assignedToPrompt")
	private String mAlertAssignedToPrompt;
	@SerializedName("comments_summary")
	private String mCommentsSummary;
	@SerializedName("scoreFieldName")
	private String mScoreFieldName;
	@SerializedName("dateFieldName")
	private String mDateFieldName;
	@SerializedName("companyName")
	private String mCompanyName;
	@SerializedName("mm_partial_data")
	private boolean mMmPartialData;
	@SerializedName("isSocialMediaEnabled")
	private boolean mSocialMediaEnabled;
	/**
	 * Boxed Long so an absent "mm_next_id" stays null; writeToParcel keeps that null through a
	 * presence byte.
	 */
	@SerializedName("mm_next_id")
	private Long mMmNextId;
	@SerializedName("displayName")
	private String mDisplayName;

	/**
	 * A null or empty string returns null without calling Gson. Malformed JSON still throws
	 * JsonSyntaxException, and the JSON literal "null" also yields null.
	 */
	public static Response fromJson(final Gson gson, String jsonString) throws JsonSyntaxException {
		return (jsonString != null && jsonString.length() > 0) ? gson.fromJson(jsonString, Response.class) : null;
	}

	/**
	 * Gson needs the full List<Response> type from the token to build Response elements. "" gives
	 * null, while "[]" gives an empty list.
	 */
	public static List<Response> listOfResponseFromJson(final Gson gson, String jsonString) throws JsonSyntaxException {
		return (jsonString != null && jsonString.length() > 0) ? gson.<List<Response>>fromJson(jsonString, new ListType().getType()) : null;
	}

    /**
     * Gson can build instances through this constructor. Fields absent from the JSON keep their
     * Java defaults: null for objects, false for booleans.
     */
    public Response() {}

	/**
	 * Gets the id of the response if available else is null
	 *
	 * @return Long
	 */
	public Long getId() {
		return mId;
	}

	/**
	 * Sets the id for the response
	 *
	 * @param id
	 *            Long
	 */
	public void setId(Long id) {
		this.mId = id;
	}

    /**
     * Gets filter data from response
     *
     * @return The mFilterData
     */
    public String getFilterData() {
        return mFilterData;
    }

    /**
     * Update filter data in response.
     *
     * @param filterData
     *            The mFilterData
     */
    public void setFilterData(String filterData) {
        this.mFilterData = filterData;
    }

	/**
	 * Gets the alert of the response if available else is null
	 *
	 * @return Alert
	 */
	public Alert getAlert() {
		return mAlert;
	}

	/**
	 * Sets the alert for the response
	 *
	 * @param alert
	 *            Alert
	 */
	public void setAlert(Alert alert) {
		this.mAlert = alert;
	}

	/**
	 * Gets if the response is read
	 *
	 * @return boolean
	 */
	public boolean isRead() {
		return mRead;
	}

	/**
	 * Sets if the response is read
	 *
	 * @param read
	 *            boolean
	 */
	public void setIsRead(boolean read) {
		this.mRead = read;
	}

	/**
	 * Gets the datetime of the response if available else is null
	 *
	 * @return String
	 */
	public String getDatetime() {
		return mDatetime;
	}

	/**
	 * Sets the datetime for the response
	 *
	 * @param datetime
	 *            String
	 */
	public void setDatetime(String datetime) {
		this.mDatetime = datetime;
	}

    /**
     * Gets the email of the response if available else is null
     *
     * @return String
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * Sets the email for the response
     *
     * @param email
     *            String
     */
    public void setEmail(String email) {
        this.mEmail = email;
    }


    /**
     * Gets the full name of the response if available else is
     * null
     *
     * @return String
     */
    public String getFullName() {
        return mFullName;
    }

    /**
     * Sets the full name for the response
     *
     * @param fullName
     *            The FullName
     */
    public void setFullName(String fullName) {
        this.mFullName = fullName;
    }

	/**
	 * Gets Comments of the response if available else is
	 * null
	 *
	 * @return String
	 */
	public String getComments() {
		return mComments;
	}

	/**
	 * Sets Comments for the response
	 * @param comments
	 */
	public void setComments(String comments) {
		this.mComments = comments;
	}

	/**
	 * Gets surveySubject of the response if available else is
	 * null
	 *
	 * @return String
	 */
	public String getSurveySubject() {
		return mSurveySubject;
	}

	/**
	 * Sets surveySubject for the response
	 * @param surveySubject
	 */
	public void setSurveySubject(String surveySubject) {
		this.mSurveySubject = surveySubject;
	}
    
    /**
     * Gets unit Id of the response if available else is
     * null
     *
     * @return Long
     */
    public Long getUnitId() {
        return mUnitId;
    }
    
    /**
     * Sets unit_id for the response
     * @param unit_id
     */
    public void setUnitId(Long unit_id) {
        this.mUnitId = unit_id;
    }

    /**
     * Gets unit_name of the response if available else is
     * null
     *
     * @return String
     */
    public String getUnitName() {
        return mUnitName;
    }

    /**
     * Sets unit_name for the response
     * @param unit_name
     */
    public void setUnitName(String unit_name) {
        this.mUnitName = unit_name;
    }

	/**
	 * Gets reply of the response if available else is
	 * null
	 *
	 * @return String
	 */
	public String getReply() {
		return mReply;
	}

	/**
	 * Sets reply for the response
	 * @param reply
	 */
	public void setReply(String reply) {
		this.mReply = reply;
	}

	/**
	 * Gets source of the response if available else is
	 * null
	 *
	 * @return Source
	 */
	public Source getSource() {
		return mSource;
	}

	/**
	 * Sets source for the response
	 * @param source
	 */
	public void setSource(Source source) {
		this.mSource = source;
	}

	/**
	 * Gets score of the response if available else is
	 * null
	 *
	 * @return Score
	 */
	public Score getScore() {
		return mScore;
	}

	/**
	 * Sets score for the response
	 * @param score
	 */
	public void setScore(Score score) {
		this.mScore = score;
	}

	/**
	 * Gets if the response has a main score
	 *
	 * @return boolean
	 */
	public boolean hasMainScore() {
		return mHasMainScore;
	}

	/**
	 * Sets if the response has a main score
	 *
	 * @param hasMainScore
	 *            boolean
	 */
	public void setHasMainScore(boolean hasMainScore) {
		this.mHasMainScore = hasMainScore;
	}

    /**
     * Gets alert_assignedToPrompt of the response if available else is
     * null
     *
     * @return String
     */
    public String getAlertAssignedToPrompt() {
        return mAlertAssignedToPrompt;
    }

    /**
     * Sets alert_assignedToPrompt for the response
     * @param alertAssignedToPrompt
     */
    public void setAlertAssignedToPrompt(String alertAssignedToPrompt) {
        this.mAlertAssignedToPrompt = alertAssignedToPrompt;
    }

	/**
	 * Gets comments_summary of the response if available else is
	 * null
	 *
	 * @return String
	 */
	public String getCommentsSummary() {
		return mCommentsSummary;
	}

	/**
	 * Sets comments_summary for the response
	 * @param commentsSummary
	 */
	public void setCommentsSummary(String commentsSummary) {
		this.mCommentsSummary = commentsSummary;
	}

	/**
	 * Gets scoreFieldName of the response if available else is
	 * null
	 *
	 * @return String
	 */
	public String getScoreFieldName() {
		return mScoreFieldName;
	}

	/**
	 * Sets scoreFieldName for the response
	 * @param scoreFieldName
	 */
	public void setScoreFieldName(String scoreFieldName) {
		this.mScoreFieldName = scoreFieldName;
	}

	/**
	 * Gets dateFieldName of the response if available else is
	 * null
	 *
	 * @return String
	 */
	public String getDateFieldName() {
		return mDateFieldName;
	}

	/**
	 * Sets dateFieldName for the response
	 * @param dateFieldName
	 */
	public void setDateFieldName(String dateFieldName) {
		this.mDateFieldName = dateFieldName;
	}

	/**
	 * Gets companyName of the response if available else is
	 * null
	 *
	 * @return String
	 */
	public String getCompanyName() {
		return mCompanyName;
	}

	/**
	 * Sets companyName for the response
	 * @param companyName
	 */
	public void setCompanyName(String companyName) {
		this.mCompanyName = companyName;
	}

	/**
	 * Gets if the response is mm partial data
	 *
	 * @return boolean
	 */
	public boolean isMmPartialData() {
		return mMmPartialData;
	}

	/**
	 * Sets if the response is mm partial data
	 *
	 * @param mmPartialData
	 *            boolean
	 */
	public void setIsMmPartialData(boolean mmPartialData) {
		this.mMmPartialData = mmPartialData;
	}

	/**
	 * Gets if social media is enabled for the response
	 *
	 * @return boolean
	 */
	public boolean isSocialMediaEnabled() {
		return mSocialMediaEnabled;
	}

	/**
	 * Sets if social media is enabled for the response
	 *
	 * @param socialMediaEnabled
	 *            boolean
	 */
	public void setIsSocialMediaEnabled(boolean socialMediaEnabled) {
		this.mSocialMediaEnabled = socialMediaEnabled;
	}
    
    /**
     * Gets Id of the next response if available else is
     * null
     *
     * @return Long
     */
    public Long getMmNextId() {
        return mMmNextId;
    }
    
    /**
     * Sets Id of the next response
     * @param mm_next_id
     */
    public void setMmNextId(Long mm_next_id) {
        this.mMmNextId = mm_next_id;
    }

    /**
     * Gets displayName of the response if available else is
     * null
     *
     * @return String
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Sets displayName for the response
     * @param displayName
     */
    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }
    
    // Internal Accessor

	protected Response(Parcel in) {
		// Reads must follow exactly the order and types that writeToParcel uses. Adding, removing
		// or reordering a field on only one side shifts every later read.
		this.mId = in.readByte() == 0 ? null : in.readLong();
		this.mFilterData = in.readString();
		// readValue uses the type tag that writeValue stored, so a null Alert comes back as null.
		// The class loader lets the Alert type be found.
		this.mAlert = (Alert) in.readValue(Alert.class.getClassLoader());
		// A boolean takes one byte, and any nonzero value reads as true.
		this.mRead = in.readByte() != 0;
		this.mDatetime = in.readString();
		this.mEmail = in.readString();
		this.mFullName = in.readString();
		this.mComments = in.readString();
        this.mSurveySubject = in.readString();
		// Same presence-byte scheme as mId. Dropping the byte check would read the next string's
		// bytes as a long.
		this.mUnitId = in.readByte() == 0 ? null : in.readLong();
		this.mUnitName = in.readString();
		this.mReply = in.readString();
		this.mSource = (Source) in.readValue(Source.class.getClassLoader());
		this.mScore = (Score) in.readValue(Score.class.getClassLoader());
		this.mHasMainScore = in.readByte() != 0;
		this.mAlertAssignedToPrompt = in.readString();
		this.mCommentsSummary = in.readString();
		this.mScoreFieldName = in.readString();
		this.mDateFieldName = in.readString();
		this.mCompanyName = in.readString();
		this.mMmPartialData = in.readByte() != 0;
		this.mSocialMediaEnabled = in.readByte() != 0;
		this.mMmNextId = in.readByte() == 0 ? null : in.readLong();
        this.mDisplayName = in.readString();
	}

	/**
	 * 0 because nothing in this object holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The presence byte is written before the value because the constructor checks it before
		// reading any long.
		if (mId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(mId);
		}
		dest.writeString(mFilterData);
		// writeValue accepts null and tags the value's type. This pairs with readValue in the
		// constructor.
		dest.writeValue(mAlert);
		dest.writeByte((byte) (mRead ? 1 : 0));
		dest.writeString(mDatetime);
		dest.writeString(mEmail);
		dest.writeString(mFullName);
		dest.writeString(mComments);
		dest.writeString(mSurveySubject);
		if (mUnitId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(mUnitId);
		}
		dest.writeString(mUnitName);
		dest.writeString(mReply);
		dest.writeValue(mSource);
		dest.writeValue(mScore);
		dest.writeByte((byte) (mHasMainScore ? 1 : 0));
		dest.writeString(mAlertAssignedToPrompt);
		dest.writeString(mCommentsSummary);
		dest.writeString(mScoreFieldName);
		dest.writeString(mDateFieldName);
		dest.writeString(mCompanyName);
		dest.writeByte((byte) (mMmPartialData ? 1 : 0));
		dest.writeByte((byte) (mSocialMediaEnabled ? 1 : 0));
		if (mMmNextId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(mMmNextId);
		}
		dest.writeString(mDisplayName);
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild Response objects from a Parcel.
	 * ParcelCreator calls the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<Response> CREATOR = new ParcelCreator();

	/**
	 * Keeps the List<Response> element type, which is erased at runtime, for Gson.
	 */
	static final class ListType extends TypeToken<List<Response>> {
	}

	/**
	 * Rebuilds Response objects for CREATOR. newArray returns a typed array of the given size with
	 * every slot null.
	 */
	static final class ParcelCreator implements Parcelable.Creator {
		@Override
		public Object createFromParcel(Parcel source) {
			return newResponse(source);
		}

		@Override
		public Object[] newArray(int i) {
			return newResponseArray(i);
		}

		public Response newResponse(Parcel parcel) {
			return new Response(parcel);
		}

		public Response[] newResponseArray(int size) {
			return new Response[size];
		}
	}
}
