package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * DTO for a response form, parsed by Gson and passed as a Parcelable. Its field set and Parcel
 * order differ from Response, so the two layouts are not interchangeable.
 */
@SuppressWarnings("unused")
public class ResponseForm implements Parcelable {

	// Fields
	@SerializedName("alert")
	private Alert mAlert;
	@SerializedName("read")
	private boolean mRead;
	@SerializedName("id")
	private Long mId;
	@SerializedName("datetime")
	private String mDatetime;
	@SerializedName("email")
	private String mEmail;
	@SerializedName("full_name")
	private String mFullName;
	@SerializedName("comments")
	private ResponseFormComment mComments;
	/**
	 * Integer here, so the Parcel code uses writeInt and readInt. Changing the type means changing
	 * both sides.
	 */
	@SerializedName("unit_id")
	private Integer mUnitId;
	@SerializedName("unit_name")
	private String mUnitName;
	@SerializedName("reply")
	private String mReply;
	@SerializedName("acceptedTimestamp")
	private Long mAcceptedTimestamp;
	@SerializedName("source")
	private Source mSource;
	@SerializedName("hasMainScore")
	private boolean mHasMainScore;
	@SerializedName("scoreFieldName")
	private String mScoreFieldName;
	@SerializedName("dateFieldName")
	private String mDateFieldName;
	@SerializedName("companyName")
	private String mCompanyName;
	/**
	 * Null means the key was missing. An empty JSON array gives an empty list, and the Parcel code
	 * keeps that difference.
	 */
	@SerializedName("standardReport")
	private List<ResponseFormStandardReport> mStandardReport;
	@SerializedName("profile")
	private ResponseFormProfile mProfile;
	@SerializedName("actions")
	private String mActions;
	@SerializedName("activities")
	private ResponseFormActivities mActivities;
	@SerializedName("viewedBy")
	private String mViewedBy;

	// Parsing
	public static ResponseForm fromJson(final Gson gson, String jsonString) throws JsonSyntaxException {
		// A null or empty string returns null without calling Gson, and malformed JSON throws
		// JsonSyntaxException.
		return (jsonString != null && jsonString.length() > 0) ? gson.fromJson(jsonString, ResponseForm.class) : null;
	}

	public static List<ResponseForm> listOfResponseFormFromJson(final Gson gson, String jsonString) throws JsonSyntaxException {
		// The type token keeps the element type ResponseForm. "" gives null, while "[]" gives an
		// empty list.
		return (jsonString != null && jsonString.length() > 0) ? gson.<List<ResponseForm>>fromJson(jsonString, new ListType().getType()) : null;
	}

    /**
     * Gson can build instances through this constructor. Fields missing from the JSON keep their
     * Java defaults.
     */
    public ResponseForm() {}

    // Accessors

	/**
	 * Gets the alert of the response form if available else is null
	 *
	 * @return Alert
	 */
	public Alert getAlert() {
		return mAlert;
	}

	/**
	 * Sets the alert for the response form
	 *
	 * @param alert
	 *            Alert
	 */
	public void setAlert(Alert alert) {
		this.mAlert = alert;
	}

	/**
	 * Gets if the response form is read
	 *
	 * @return boolean
	 */
	public boolean isRead() {
		return mRead;
	}

	/**
	 * Sets if the response form is read
	 *
	 * @param read
	 *            boolean
	 */
	public void setIsRead(boolean read) {
		this.mRead = read;
	}

	/**
	 * Gets the id of the response form if available else is null
	 *
	 * @return Long
	 */
	public Long getId() {
		return mId;
	}

	/**
	 * Sets the id for the response form
	 *
	 * @param id
	 *            Long
	 */
	public void setId(Long id) {
		this.mId = id;
	}

	/**
	 * Gets the datetime of the response form if available else is null
	 *
	 * @return String
	 */
	public String getDatetime() {
		return mDatetime;
	}

	/**
	 * Sets the datetime for the response form
	 *
	 * @param datetime
	 *            String
	 */
	public void setDatetime(String datetime) {
		this.mDatetime = datetime;
	}

	/**
	 * Gets the email of the response form if available else is null
	 *
	 * @return String
	 */
	public String getEmail() {
		return mEmail;
	}

	/**
	 * Sets the email for the response form
	 *
	 * @param email
	 *            String
	 */
	public void setEmail(String email) {
		this.mEmail = email;
	}


	/**
	 * Gets the full name of the response form if available else is null
	 *
	 * @return String
	 */
	public String getFullName() {
		return mFullName;
	}

	/**
	 * Sets the full name for the response form
	 *
	 * @param fullName
	 *            The full_name
	 */
	public void setFullName(String fullName) {
		this.mFullName = fullName;
	}

	/**
	 * Gets comments of the response form if available else is null
	 *
	 * @return ResponseFormComment
	 */
	public ResponseFormComment getComments() {
		return mComments;
	}

	/**
	 * Sets comments for the response form
	 *
	 * @param comments
	 *            ResponseFormComment
	 */
	public void setComments(ResponseFormComment comments) {
		this.mComments = comments;
	}

	/**
	 * Gets unit_id of the response form if available else is null
	 *
	 * @return Integer
	 */
	public Integer getUnitId() {
		return mUnitId;
	}

	/**
	 * Sets unit_id for the response form
	 *
	 * @param unitId
	 *            Integer
	 */
	public void setUnitId(Integer unitId) {
		this.mUnitId = unitId;
	}

	/**
	 * Gets unit_name of the response form if available else is null
	 *
	 * @return String
	 */
	public String getUnitName() {
		return mUnitName;
	}

	/**
	 * Sets unit_name for the response form
	 *
	 * @param unitName
	 *            String
	 */
	public void setUnitName(String unitName) {
		this.mUnitName = unitName;
	}

	/**
	 * Gets reply of the response form if available else is null
	 *
	 * @return String
	 */
	public String getReply() {
		return mReply;
	}

	/**
	 * Sets reply for the response form
	 *
	 * @param reply
	 *            String
	 */
	public void setReply(String reply) {
		this.mReply = reply;
	}

	/**
	 * Gets acceptedTimestamp of the response form if available else is null
	 *
	 * @return Long
	 */
	public Long getAcceptedTimestamp() {
		return mAcceptedTimestamp;
	}

	/**
	 * Sets acceptedTimestamp for the response form
	 *
	 * @param acceptedTimestamp
	 *            Long
	 */
	public void setAcceptedTimestamp(Long acceptedTimestamp) {
		this.mAcceptedTimestamp = acceptedTimestamp;
	}

	/**
	 * Gets source of the response form if available else is null
	 *
	 * @return Source
	 */
	public Source getSource() {
		return mSource;
	}

	/**
	 * Sets source for the response form
	 *
	 * @param source
	 *            Source
	 */
	public void setSource(Source source) {
		this.mSource = source;
	}

	/**
	 * Gets if the response form has a main score
	 *
	 * @return boolean
	 */
	public boolean hasMainScore() {
		return mHasMainScore;
	}

	/**
	 * Sets if the response form has a main score
	 *
	 * @param hasMainScore
	 *            boolean
	 */
	public void setHasMainScore(boolean hasMainScore) {
		this.mHasMainScore = hasMainScore;
	}

	/**
	 * Gets scoreFieldName of the response form if available else is null
	 *
	 * @return String
	 */
	public String getScoreFieldName() {
		return mScoreFieldName;
	}

	/**
	 * Sets scoreFieldName for the response form
	 *
	 * @param scoreFieldName
	 *            String
	 */
	public void setScoreFieldName(String scoreFieldName) {
		this.mScoreFieldName = scoreFieldName;
	}

	/**
	 * Gets dateFieldName of the response form if available else is null
	 *
	 * @return String
	 */
	public String getDateFieldName() {
		return mDateFieldName;
	}

	/**
	 * Sets dateFieldName for the response form
	 *
	 * @param dateFieldName
	 *            String
	 */
	public void setDateFieldName(String dateFieldName) {
		this.mDateFieldName = dateFieldName;
	}

	/**
	 * Gets companyName of the response form if available else is null
	 *
	 * @return String
	 */
	public String getCompanyName() {
		return mCompanyName;
	}

	/**
	 * Sets companyName for the response form
	 *
	 * @param companyName
	 *            String
	 */
	public void setCompanyName(String companyName) {
		this.mCompanyName = companyName;
	}

	/**
	 * Gets standardReport of the response form if available else is null
	 *
	 * @return List<ResponseFormStandardReport>
	 */
	public List<ResponseFormStandardReport> getStandardReport() {
		return mStandardReport;
	}

	/**
	 * Sets standardReport for the response form
	 *
	 * @param standardReport
	 *            List<ResponseFormStandardReport>
	 */
	public void setStandardReport(List<ResponseFormStandardReport> standardReport) {
		this.mStandardReport = standardReport;
	}

	/**
	 * Gets profile of the response form if available else is null
	 *
	 * @return ResponseFormProfile
	 */
	public ResponseFormProfile getProfile() {
		return mProfile;
	}

	/**
	 * Sets profile for the response form
	 *
	 * @param profile
	 *            ResponseFormProfile
	 */
	public void setProfile(ResponseFormProfile profile) {
		this.mProfile = profile;
	}

	/**
	 * Gets Actions of the response form if available else is null
	 *
	 * @return String
	 */
	public String getActions() {
		return mActions;
	}

	/**
	 * Sets Actions for the response form
	 *
	 * @param actions
	 *            String
	 */
	public void setActions(String actions) {
		this.mActions = actions;
	}

	/**
	 * Gets activities of the response form if available else is null
	 *
	 * @return ResponseFormActivities
	 */
	public ResponseFormActivities getActivities() {
		return mActivities;
	}

	/**
	 * Sets activities for the response form
	 *
	 * @param activities
	 *            ResponseFormActivities
	 */
	public void setActivities(ResponseFormActivities activities) {
		this.mActivities = activities;
	}

	/**
	 * Gets viewedBy of the response form if available else is null
	 *
	 * @return String
	 */
	public String getViewedBy() {
		return mViewedBy;
	}

	/**
	 * Sets ViewedBy for the response form
	 *
	 * @param viewedBy
	 *            String
	 */
	public void setViewedBy(String viewedBy) {
		this.mViewedBy = viewedBy;
	}

	// Internal Accessor
	protected ResponseForm(Parcel in) {
		// Reads must follow writeToParcel exactly: alert first, then read, then id, and so on. Any
		// mismatch corrupts every later field.
		this.mAlert = (Alert) in.readValue(Alert.class.getClassLoader());
		this.mRead = in.readByte() != 0;
		// Presence byte, then the long only when the byte is nonzero. A null id takes one byte.
		this.mId = in.readByte() == 0 ? null : in.readLong();
		this.mDatetime = in.readString();
		this.mEmail = in.readString();
		this.mFullName = in.readString();
		this.mComments = (ResponseFormComment) in.readValue(ResponseFormComment.class.getClassLoader());
		// The int read matches writeInt on the write side. A long read here would take four extra
		// bytes from the following field.
		this.mUnitId = in.readByte() == 0 ? null : in.readInt();
		this.mUnitName = in.readString();
		this.mReply = in.readString();
		// Same presence-byte scheme for the nullable timestamp.
		this.mAcceptedTimestamp = in.readByte() == 0 ? null : in.readLong();
		this.mSource = (Source) in.readValue(Source.class.getClassLoader());
		this.mHasMainScore = in.readByte() != 0;
		this.mScoreFieldName = in.readString();
		this.mDateFieldName = in.readString();
		this.mCompanyName = in.readString();
		// A flag of 1 means a list follows, and 0 means the field was null. An empty list is
		// written as 1 plus a zero-length list, so it comes back as an empty ArrayList rather than
		// null.
		if (in.readByte() == 0x01) {
			mStandardReport = new ArrayList<ResponseFormStandardReport>();
			// readList adds into the new list and uses this class loader to rebuild the elements.
			in.readList(mStandardReport, ResponseFormStandardReport.class.getClassLoader());
		} else {
			mStandardReport = null;
		}
		// Nested Parcelables go through readValue and writeValue, so each one's null survives the
		// round trip.
		this.mProfile = (ResponseFormProfile) in.readValue(ResponseFormProfile.class.getClassLoader());
		this.mActions = in.readString();
		this.mActivities = (ResponseFormActivities) in.readValue(ResponseFormActivities.class.getClassLoader());
		this.mViewedBy = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(mAlert);
		dest.writeByte((byte) (mRead ? 1 : 0));
		if (mId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(mId);
		}
		dest.writeString(mDatetime);
		dest.writeString(mEmail);
		dest.writeString(mFullName);
		dest.writeValue(mComments);
		if (mUnitId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(mUnitId);
		}
		dest.writeString(mUnitName);
		dest.writeString(mReply);
		if (mAcceptedTimestamp == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(mAcceptedTimestamp);
		}
		dest.writeValue(mSource);
		dest.writeByte((byte) (mHasMainScore ? 1 : 0));
		dest.writeString(mScoreFieldName);
		dest.writeString(mDateFieldName);
		dest.writeString(mCompanyName);
		// The null flag must be written even for an empty list, because the constructor always
		// reads this byte before the list.
		if (mStandardReport == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(mStandardReport);
		}
		dest.writeValue(mProfile);
		dest.writeString(mActions);
		dest.writeValue(mActivities);
		dest.writeString(mViewedBy);
	}

	/**
	 * Android finds this CREATOR to unparcel ResponseForm, and ParcelCreator calls the protected
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<ResponseForm> CREATOR = new ParcelCreator();

	/**
	 * Keeps the List<ResponseForm> element type, which is erased at runtime, for Gson.
	 */
	static final class ListType extends TypeToken<List<ResponseForm>> {
	}

	/**
	 * Rebuilds ResponseForm objects for CREATOR. newArray returns a typed array of the given size with
	 * all slots null.
	 */
	static final class ParcelCreator implements Parcelable.Creator {
		@Override
		public Object createFromParcel(Parcel source) {
			return newResponseForm(source);
		}

		@Override
		public Object[] newArray(int i) {
			return newResponseFormArray(i);
		}

		public ResponseForm newResponseForm(Parcel parcel) {
			return new ResponseForm(parcel);
		}

		public ResponseForm[] newResponseFormArray(int size) {
			return new ResponseForm[size];
		}
	}
}
