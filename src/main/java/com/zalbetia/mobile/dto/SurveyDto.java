/*
 * Holds one survey record that Gson fills from JSON using the keys in each @SerializedName, and
 * that Android can pass between components as a Parcelable. Values move in through Gson or the
 * setters and out through the getters. For parcelling, writeToParcel writes every field in a fixed
 * order, and the Parcel constructor, called through CREATOR, reads them back in that same order. A
 * nullable Long is sent as a presence byte (0 for null, 1 followed by the long). A nullable
 * Boolean is sent as a single byte: 2 for null, 1 for true, 0 for false.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("CQBackend")
public class SurveyDto implements Parcelable, IServerApiConstants {

	//General
	@SerializedName("id") private Long id;
	@SerializedName("alert") private AlertDto alert;
	/**
	 * Boxed Boolean, so it can hold null as well as true and false; the parcel encoding keeps all
	 * three states apart.
	 */
	@SerializedName("read") private Boolean read;
	
	@SerializedName("datetime") private String datetime;
	//Personal details
	@SerializedName("email") private String email;
	@SerializedName("full_name") private String fullName;
	//Survey details
	@SerializedName("survey_subject") private String surveySubject;
	//Unit details
	@SerializedName("unit_id") private Long unitId;
	@SerializedName("unit_name") private String unitName;
	@SerializedName("reply") private String reply;
	//Source
	@SerializedName("source") private SourceDto source;
	//Score
	@SerializedName("score") private ScoreDto score;

	@SerializedName("hasMainScore") private Boolean hasMainScore;

	@SerializedName("alert_assignedToPrompt") private String alertAssignedToPrompt;

	@SerializedName("comments_summary") private String commentsSummary;

	@SerializedName("scoreFieldName") private String scoreFieldName;

	@SerializedName("dateFieldName") private String dateFieldName;

	@SerializedName("companyName") private String companyName;

	@SerializedName("mm_partial_data") private Boolean mmPartialData;

	/**
	 * Stored as a nullable Boolean, but getIsSocialMediaEnabled reports null as false, while the
	 * parcel keeps null as its own state.
	 */
	@SerializedName("isSocialMediaEnabled") private Boolean isSocialMediaEnabled;

	@SerializedName("mm_next_id") private Long mmNextId;

	@SerializedName("displayName") private String displayName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AlertDto getAlert() {
		return alert;
	}

	public void setAlert(AlertDto alert) {
		this.alert = alert;
	}

	/**
	 * Returns the field as it is, which may be null, so a caller that auto-unboxes the result gets
	 * a NullPointerException when the JSON had no "read" key.
	 */
	public Boolean getIsRead() {
		return read;
	}

	public void setIsRead(Boolean read) {
		this.read = read;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getSurveySubject() {
		return surveySubject;
	}

	public void setSurveySubject(String surveySubject) {
		this.surveySubject = surveySubject;
	}

	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public SourceDto getSource() {
		return source;
	}

	public void setSource(SourceDto source) {
		this.source = source;
	}

	public ScoreDto getScore() {
		return score;
	}

	public void setScore(ScoreDto score) {
		this.score = score;
	}

	public Boolean getHasMainScore() { return hasMainScore; }

	public void setHasMainScore(Boolean hasMainScore) { this.hasMainScore = hasMainScore; }

	public String getAlertAssignedToPrompt() { return alertAssignedToPrompt; }

	public void setAlertAssignedToPrompt(String alertAssignedToPrompt) { this.alertAssignedToPrompt = alertAssignedToPrompt; }

	public String getCommentsSummary() { return commentsSummary; }

	public void setCommentsSummary(String commentsSummary) { this.commentsSummary = commentsSummary; }

	public String getScoreFieldName() { return scoreFieldName; }

	public void setScoreFieldName(String scoreFieldName) { this.scoreFieldName = scoreFieldName; }

	public String getDateFieldName() { return dateFieldName; }

	public void setDateFieldName(String dateFieldName) { this.dateFieldName = dateFieldName; }

	public String getCompanyName() { return companyName; }

	public void setCompanyName(String companyName) { this.companyName = companyName;	}

	public Boolean getIsMMPartialData() { return mmPartialData; }

	public void setIsMMPartialData(Boolean mmPartialData) { this.mmPartialData = mmPartialData;	}

	/**
	 * Never returns null: a null field gives false, Boolean.TRUE gives true and Boolean.FALSE
	 * gives false.
	 */
	public Boolean getIsSocialMediaEnabled() { return (isSocialMediaEnabled != null && isSocialMediaEnabled); }

	public void setIsSocialMediaEnabled(Boolean isSocialMediaEnabled) {	this.isSocialMediaEnabled = isSocialMediaEnabled;}

	public Long getMmNextId() { return mmNextId; }

	public void setMmNextId(Long mmNextId) { this.mmNextId = mmNextId; }

	public String getDisplayName() { return displayName; }

	public void setDisplayName(String displayName) { this.displayName = displayName; }

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field in one method without the other shifts every later read onto the wrong bytes.
	 */
	protected SurveyDto(Parcel in) {
		// Presence byte: 0 means the writer had null and sent no long, so readLong must be skipped
		// in that case.
		if (in.readByte() == 0) {
			id = null;
		} else {
			id = in.readLong();
		}
		// readValue needs the class's loader to rebuild the nested object; it pairs with
		// writeValue in writeToParcel, which also handles null.
		alert = (AlertDto) in.readValue(AlertDto.class.getClassLoader());

		byte read_tmp = in.readByte();
		// Tri-state decode: 2 gives null, 0 gives false, and any other byte gives true.
		read = read_tmp == 2 ? null : read_tmp != 0;
		datetime = in.readString();
		email = in.readString();
		fullName = in.readString();
		surveySubject = in.readString();
		if (in.readByte() == 0) {
			unitId = null;
		} else {
			unitId = in.readLong();
		}
		unitName = in.readString();
		reply = in.readString();
		source = (SourceDto) in.readValue(SourceDto.class.getClassLoader());
		score = (ScoreDto) in.readValue(ScoreDto.class.getClassLoader());
		byte hasMainScore_tmp = in.readByte();
		hasMainScore = hasMainScore_tmp == 2 ? null : hasMainScore_tmp != 0;
		alertAssignedToPrompt = in.readString();
		commentsSummary = in.readString();
		scoreFieldName = in.readString();
		dateFieldName = in.readString();
		companyName = in.readString();

		byte mmPartialData_tmp = in.readByte();
		mmPartialData = mmPartialData_tmp == 2 ? null : mmPartialData_tmp != 0;

		byte isSocialMediaEnabled_tmp = in.readByte();
		isSocialMediaEnabled = isSocialMediaEnabled_tmp == 2 ? null : isSocialMediaEnabled_tmp != 0;

		// The presence byte is read first, and readLong runs only when that byte is non-zero,
		// matching the write order used for mmNextId.
		mmNextId = in.readByte()== 0 ? null : in.readLong();

		displayName = in.readString();
	}

	/**
	 * Parcelable requires this static field for unmarshalling; newArray lets the platform build
	 * typed arrays of this class.
	 */
	public static final Creator<SurveyDto> CREATOR = new Creator<SurveyDto>() {
		@Override
		public SurveyDto createFromParcel(Parcel in) {
			return new SurveyDto(in);
		}

		@Override
		public SurveyDto[] newArray(int size) {
			return new SurveyDto[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null id writes only the byte 0 and no long; for example, an id of 42 writes 1 and then
		// 42L.
		if (id == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(id);
		}
		dest.writeValue(alert);
		// Null is written as 2 rather than 0 so that it reads back as null and not as false.
		if (read == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (read ? 1 : 0));
		}
		dest.writeString(datetime);
		dest.writeString(email);
		dest.writeString(fullName);
		dest.writeString(surveySubject);
		if (unitId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(unitId);
		}
		dest.writeString(unitName);
		dest.writeString(reply);
		dest.writeValue(source);
		dest.writeValue(score);
		if (hasMainScore == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (hasMainScore ? 1 : 0));
		}
		dest.writeString(alertAssignedToPrompt);
		dest.writeString(commentsSummary);
		dest.writeString(scoreFieldName);
		dest.writeString(dateFieldName);
		dest.writeString(companyName);
		if (mmPartialData == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (mmPartialData ? 1 : 0));
		}

		if (isSocialMediaEnabled == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (isSocialMediaEnabled ? 1 : 0));
		}

		if (mmNextId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(mmNextId);
		}

		// This must stay the last write because the constructor reads displayName last.
		dest.writeString(displayName);
	}
}
