/*
 * Converts a response form between its DTO and its database entity, in both directions, with two
 * static methods. Scalar fields, actions and viewedBy are copied directly. The comments, standard
 * report, profile and activities are stored as JSON text, written with the Gson instance passed in
 * and parsed back by static helpers on the matching DTO types. The Alert and Source objects are
 * flattened into prefixed columns on the way in and are always rebuilt on the way out.
 */
package com.zalbetia.mobile.dto.mapper;

import com.google.gson.Gson;
import com.zalbetia.mobile.db.ResponseForm;
import com.zalbetia.mobile.dto.Alert;
import com.zalbetia.mobile.dto.ResponseFormActivities;
import com.zalbetia.mobile.dto.ResponseFormComment;
import com.zalbetia.mobile.dto.ResponseFormProfile;
import com.zalbetia.mobile.dto.ResponseFormStandardReport;
import com.zalbetia.mobile.dto.Source;

public class ResponseFormDtoModelMapper {

	//Map from a DTO ResponseForm to a DB ResponseForm
	public static ResponseForm dtoToModel(Gson gsonInstance, com.zalbetia.mobile.dto.ResponseForm responseForm) {
		// A fresh entity on each call, so any column skipped below keeps its default value.
		ResponseForm modelResponseForm = new ResponseForm();
		//General
		modelResponseForm.setRead(responseForm.isRead());
		modelResponseForm.setServerId(responseForm.getId());
		modelResponseForm.setDatetime(responseForm.getDatetime());
		//Personal details
		modelResponseForm.setEmail(responseForm.getEmail());
		modelResponseForm.setFullName(responseForm.getFullName());
		// Stored as JSON text; for a null list, Gson's toJson writes the text "null".
		modelResponseForm.setComments(gsonInstance.toJson(responseForm.getComments()));
		//Unit details
		modelResponseForm.setUnitId(responseForm.getUnitId());
		modelResponseForm.setUnitName(responseForm.getUnitName());
		modelResponseForm.setReply(responseForm.getReply());
		// The accepted timestamp and the score and date field names are copied through with no
		// conversion.
		modelResponseForm.setAcceptedTimestamp(responseForm.getAcceptedTimestamp());
		modelResponseForm.setHasMainScore(responseForm.hasMainScore());
		modelResponseForm.setScoreFieldName(responseForm.getScoreFieldName());
		modelResponseForm.setDateFieldName(responseForm.getDateFieldName());
		modelResponseForm.setCompanyName(responseForm.getCompanyName());
		// The stored JSON must stay in the shape that listOfResponseFormStandardReportFromJson
		// reads back in modelToDto.
		modelResponseForm.setStandardReport(gsonInstance.toJson(responseForm.getStandardReport()));
		modelResponseForm.setProfile(gsonInstance.toJson(responseForm.getProfile()));
		// Actions are copied as they are, with no JSON step, unlike the neighbouring profile and
		// activities.
		modelResponseForm.setActions(responseForm.getActions());
		modelResponseForm.setActivities(gsonInstance.toJson(responseForm.getActivities()));
		modelResponseForm.setViewedBy(responseForm.getViewedBy());
		//Alert
		Alert dtoAlert = responseForm.getAlert();
		// A null alert leaves every Alert_ column at its default value.
		if (dtoAlert != null) {
			modelResponseForm.setAlert_AlertAssignee(dtoAlert.getAssignee());
			modelResponseForm.setAlert_AlertAssigneeType(dtoAlert.getAssigneeType());
			modelResponseForm.setAlert_AlertBriefName(dtoAlert.getBriefName());
			modelResponseForm.setAlert_AlertClosed(dtoAlert.getClosed());
			modelResponseForm.setAlert_AlertCreation(dtoAlert.getCreation());
			modelResponseForm.setAlert_AlertDescription(dtoAlert.getDescription());
			modelResponseForm.setAlert_AlertKey(dtoAlert.getKey());
			modelResponseForm.setAlert_AlertName(dtoAlert.getName());
			modelResponseForm.setAlert_AlertResolved(dtoAlert.getResolved());
			modelResponseForm.setAlert_AlertStatus(dtoAlert.getStatus());
			modelResponseForm.setAlert_AlertStatusShortName(dtoAlert.getStatusShortName());
			modelResponseForm.setAlert_AlertStatusClass(dtoAlert.getStatusClass());
		}
		//Source
		Source dtoSource = responseForm.getSource();
		// A null source leaves the Source_ columns unset.
		if (dtoSource != null) {
			modelResponseForm.setSource_SourceSocialNetworkSite(dtoSource.isSocialNetworkSite());
			modelResponseForm.setSource_SourceName(dtoSource.getName());
			modelResponseForm.setSource_SourceIconUrl(dtoSource.getIconUrl());
			modelResponseForm.setSource_SourceUsesSentiment(dtoSource.isUsesSentiment());
		}
		return modelResponseForm;
	}

	//Map from a DB ResponseForm to a DTO ResponseForm
	public static com.zalbetia.mobile.dto.ResponseForm modelToDto(Gson gsonInstance, ResponseForm responseForm) {
		// Reverses dtoToModel, but it has no null checks of its own, so it relies on the JSON
		// helpers to cope with whatever text is stored.
		com.zalbetia.mobile.dto.ResponseForm dtoResponseForm = new com.zalbetia.mobile.dto.ResponseForm();
		//General
		dtoResponseForm.setIsRead(responseForm.getRead());
		dtoResponseForm.setId(responseForm.getServerId());
		dtoResponseForm.setDatetime(responseForm.getDatetime());
		//Personal details
		dtoResponseForm.setEmail(responseForm.getEmail());
		dtoResponseForm.setFullName(responseForm.getFullName());
		// Parse with a Gson configured like the one that wrote the column, or the stored JSON may
		// not read back into the same shape.
		dtoResponseForm.setComments(ResponseFormComment.fromJson(gsonInstance, responseForm.getComments()));
		//Unit details
		dtoResponseForm.setUnitId(responseForm.getUnitId());
		dtoResponseForm.setUnitName(responseForm.getUnitName());
		dtoResponseForm.setReply(responseForm.getReply());
		dtoResponseForm.setAcceptedTimestamp(responseForm.getAcceptedTimestamp());
		dtoResponseForm.setHasMainScore(responseForm.getHasMainScore());
		dtoResponseForm.setScoreFieldName(responseForm.getScoreFieldName());
		dtoResponseForm.setDateFieldName(responseForm.getDateFieldName());
		dtoResponseForm.setCompanyName(responseForm.getCompanyName());
		// The standard report is parsed by its list helper, matching the toJson call in
		// dtoToModel.
		dtoResponseForm.setStandardReport(ResponseFormStandardReport.listOfResponseFormStandardReportFromJson(gsonInstance, responseForm.getStandardReport()));
		dtoResponseForm.setProfile(ResponseFormProfile.fromJson(gsonInstance, responseForm.getProfile()));
		dtoResponseForm.setActions(responseForm.getActions());
		dtoResponseForm.setActivities(ResponseFormActivities.fromJson(gsonInstance, responseForm.getActivities()));
		dtoResponseForm.setViewedBy(responseForm.getViewedBy());
		//Alert
		Alert dtoAlert = new Alert();
		// The alert is always built and attached, so a form stored without an alert returns one
		// filled with default column values.
		dtoResponseForm.setAlert(dtoAlert);
		dtoAlert.setAssignee(responseForm.getAlert_AlertAssignee());
		dtoAlert.setAssigneeType(responseForm.getAlert_AlertAssigneeType());
		dtoAlert.setBriefName(responseForm.getAlert_AlertBriefName());
		dtoAlert.setClosed(responseForm.getAlert_AlertClosed());
		dtoAlert.setCreation(responseForm.getAlert_AlertCreation());
		dtoAlert.setDescription(responseForm.getAlert_AlertDescription());
		dtoAlert.setKey(responseForm.getAlert_AlertKey());
		dtoAlert.setName(responseForm.getAlert_AlertName());
		dtoAlert.setResolved(responseForm.getAlert_AlertResolved());
		dtoAlert.setStatus(responseForm.getAlert_AlertStatus());
		dtoAlert.setStatusShortName(responseForm.getAlert_AlertStatusShortName());
		dtoAlert.setStatusClass(responseForm.getAlert_AlertStatusClass());
		//Source
		Source dtoSource = new Source();
		// The source is also always rebuilt, so a stored null source does not survive the round
		// trip.
		dtoResponseForm.setSource(dtoSource);
		dtoSource.setIsSocialNetworkSite(responseForm.getSource_SourceSocialNetworkSite());
		dtoSource.setName(responseForm.getSource_SourceName());
		dtoSource.setIconUrl(responseForm.getSource_SourceIconUrl());
		dtoSource.setIsUsesSentiment(responseForm.getSource_SourceUsesSentiment());
		return dtoResponseForm;
	}
}
