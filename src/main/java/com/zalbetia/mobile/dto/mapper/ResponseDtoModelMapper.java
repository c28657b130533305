/*
 * Copies a response between the server-side DTO and the database entity, in both directions, with
 * two static stateless methods. The nested Score, Alert and Source objects have no table of their
 * own: dtoToModel flattens each one into columns whose setters carry a Score_, Alert_ or Source_
 * prefix, and modelToDto rebuilds the three objects from those columns. All top-level fields are
 * copied one by one under matching names. The two directions differ in one respect: dtoToModel
 * skips a nested object that is null, while modelToDto always creates all three.
 */
package com.zalbetia.mobile.dto.mapper;

import com.google.gson.Gson;
import com.zalbetia.mobile.db.Response;
import com.zalbetia.mobile.dto.Alert;
import com.zalbetia.mobile.dto.Score;
import com.zalbetia.mobile.dto.Source;

public class ResponseDtoModelMapper {

	//Map from a DTO Response to a DB Response
	public static Response dtoToModel(Gson gsonInstance, com.zalbetia.mobile.dto.Response dtoResponse) {
		// A new entity is made on each call, so any column this method does not set keeps the
		// entity's default value.
		Response modelResponse = new Response();
		//General
		modelResponse.setServerId(dtoResponse.getId());
		// Filter data and comments are copied as they are here, with no Gson serialization, unlike
		// the form mapper.
		modelResponse.setFilterData(dtoResponse.getFilterData());
		modelResponse.setRead(dtoResponse.isRead());
		modelResponse.setDatetime(dtoResponse.getDatetime());
		//Personal details
		modelResponse.setEmail(dtoResponse.getEmail());
		modelResponse.setFullName(dtoResponse.getFullName());
		modelResponse.setComments(dtoResponse.getComments());
		//Survey details
		modelResponse.setSurveySubject(dtoResponse.getSurveySubject());
		//Unit details
		modelResponse.setUnitId(dtoResponse.getUnitId());
		modelResponse.setUnitName(dtoResponse.getUnitName());
		modelResponse.setReply(dtoResponse.getReply());
		// hasMainScore and the boolean getters that follow are copied through without any null
		// handling, so whatever the DTO returns is stored.
		modelResponse.setHasMainScore(dtoResponse.hasMainScore());
		modelResponse.setAlertAssignedToPrompt(dtoResponse.getAlertAssignedToPrompt());
		modelResponse.setCommentsSummary(dtoResponse.getCommentsSummary());
		modelResponse.setScoreFieldName(dtoResponse.getScoreFieldName());
		modelResponse.setDateFieldName(dtoResponse.getDateFieldName());
		modelResponse.setCompanyName(dtoResponse.getCompanyName());
		modelResponse.setMmPartialData(dtoResponse.isMmPartialData());
		modelResponse.setIsSocialMediaEnabled(dtoResponse.isSocialMediaEnabled());
		modelResponse.setMmNextId(dtoResponse.getMmNextId());
		modelResponse.setDisplayName(dtoResponse.getDisplayName());

		//Score
		Score dtoScore = dtoResponse.getScore();
		// When the DTO has no score, none of the Score_ setters run and those columns keep their
		// defaults, which modelToDto later reads back into a new Score object.
		if (dtoScore != null) {
			modelResponse.setScore_ScoreZeroToHundred(dtoScore.getZeroToHundred());
			modelResponse.setScore_ScoreMaxScore(dtoScore.getMaxScore());
			modelResponse.setScore_ScoreName(dtoScore.getName());
			modelResponse.setScore_ScoreScore(dtoScore.getScore());
			modelResponse.setScore_ScoreShortScore(dtoScore.getShortScore());
			modelResponse.setScore_ScoreNumericScore(dtoScore.getNumericScore());
			modelResponse.setScore_ScoreOneToFive(dtoScore.getOneToFive());
			modelResponse.setScore_ScoreZeroToOne(dtoScore.getZeroToOne());
			modelResponse.setScore_ScoreFromSentiment(dtoScore.isFromSentiment());
			modelResponse.setScore_ScoreBoxColor(dtoScore.getBoxColor());
			modelResponse.setScore_ScoreScoreText(dtoScore.getScoreText());
		}
		//Alert
		Alert dtoAlert = dtoResponse.getAlert();
		// A null alert leaves every Alert_ column unset, in the same way as the score block.
		if (dtoAlert != null) {
			modelResponse.setAlert_AlertAssignee(dtoAlert.getAssignee());
			modelResponse.setAlert_AlertAssigneeType(dtoAlert.getAssigneeType());
			modelResponse.setAlert_AlertBriefName(dtoAlert.getBriefName());
			modelResponse.setAlert_AlertClosed(dtoAlert.getClosed());
			modelResponse.setAlert_AlertCreation(dtoAlert.getCreation());
			modelResponse.setAlert_AlertDescription(dtoAlert.getDescription());
			modelResponse.setAlert_AlertKey(dtoAlert.getKey());
			modelResponse.setAlert_AlertName(dtoAlert.getName());
			modelResponse.setAlert_AlertResolved(dtoAlert.getResolved());
			modelResponse.setAlert_AlertStatus(dtoAlert.getStatus());
			modelResponse.setAlert_AlertStatusShortName(dtoAlert.getStatusShortName());
			modelResponse.setAlert_AlertStatusClass(dtoAlert.getStatusClass());
		}
		//Source
		Source dtoSource = dtoResponse.getSource();
		// A null source leaves the four Source_ columns unset.
		if (dtoSource != null) {
			modelResponse.setSource_SourceSocialNetworkSite(dtoSource.isSocialNetworkSite());
			modelResponse.setSource_SourceName(dtoSource.getName());
			modelResponse.setSource_SourceIconUrl(dtoSource.getIconUrl());
			modelResponse.setSource_SourceUsesSentiment(dtoSource.isUsesSentiment());
		}
		return modelResponse;
	}

	//Map from a DB Response to a DTO Response
	public static com.zalbetia.mobile.dto.Response modelToDto(
			Gson gsonInstance, Response modelResponse) {

		// Each value that dtoToModel stores is read back here, under getter and setter names that
		// differ slightly, such as getRead paired with setIsRead.
		com.zalbetia.mobile.dto.Response dtoResponse = new com.zalbetia.mobile.dto.Response();
		dtoResponse.setId(modelResponse.getServerId());
		dtoResponse.setFilterData(modelResponse.getFilterData());
		dtoResponse.setIsRead(modelResponse.getRead());
		dtoResponse.setDatetime(modelResponse.getDatetime());
		//Personal details
		dtoResponse.setEmail(modelResponse.getEmail());
		dtoResponse.setFullName(modelResponse.getFullName());
		dtoResponse.setComments(modelResponse.getComments());
		//Survey details
		dtoResponse.setSurveySubject(modelResponse.getSurveySubject());
		//Unit details
		dtoResponse.setUnitId(modelResponse.getUnitId());
		dtoResponse.setUnitName(modelResponse.getUnitName());
		dtoResponse.setReply(modelResponse.getReply());

		//Score
		dtoResponse.setHasMainScore(modelResponse.getHasMainScore());
		dtoResponse.setAlertAssignedToPrompt(modelResponse.getAlertAssignedToPrompt());
		dtoResponse.setCommentsSummary(modelResponse.getCommentsSummary());
		dtoResponse.setScoreFieldName(modelResponse.getScoreFieldName());
		dtoResponse.setDateFieldName(modelResponse.getDateFieldName());
		dtoResponse.setCompanyName(modelResponse.getCompanyName());
		dtoResponse.setIsMmPartialData(modelResponse.getMmPartialData());
		dtoResponse.setIsSocialMediaEnabled(modelResponse.getIsSocialMediaEnabled());
		dtoResponse.setMmNextId(modelResponse.getMmNextId());
		dtoResponse.setDisplayName(modelResponse.getDisplayName());

		Score dtoScore = new Score();
		// The Score is attached before it is filled; because the response holds the same
		// reference, the setters that follow are visible through dtoResponse.
		dtoResponse.setScore(dtoScore);
		// These reads run even if no score was stored, so a response saved with a null score comes
		// back with a non-null Score that holds default column values.
		dtoScore.setZeroToHundred(modelResponse.getScore_ScoreZeroToHundred());
		dtoScore.setMaxScore(modelResponse.getScore_ScoreMaxScore());
		dtoScore.setName(modelResponse.getScore_ScoreName());
		dtoScore.setScore(modelResponse.getScore_ScoreScore());
		dtoScore.setShortScore(modelResponse.getScore_ScoreShortScore());
		dtoScore.setNumericScore(modelResponse.getScore_ScoreNumericScore());
		dtoScore.setOneToFive(modelResponse.getScore_ScoreOneToFive());
		dtoScore.setZeroToOne(modelResponse.getScore_ScoreZeroToOne());
		dtoScore.setIsFromSentiment(modelResponse.getScore_ScoreFromSentiment());
		dtoScore.setBoxColor(modelResponse.getScore_ScoreBoxColor());
		dtoScore.setScoreText(modelResponse.getScore_ScoreScoreText());

		//Alert
		Alert dtoAlert = new Alert();
		// An Alert is always created and attached, even when the stored response had none.
		dtoResponse.setAlert(dtoAlert);
		dtoAlert.setAssignee(modelResponse.getAlert_AlertAssignee());
		dtoAlert.setAssigneeType(modelResponse.getAlert_AlertAssigneeType());
		dtoAlert.setBriefName(modelResponse.getAlert_AlertBriefName());
		dtoAlert.setClosed(modelResponse.getAlert_AlertClosed());
		dtoAlert.setCreation(modelResponse.getAlert_AlertCreation());
		dtoAlert.setDescription(modelResponse.getAlert_AlertDescription());
		dtoAlert.setKey(modelResponse.getAlert_AlertKey());
		dtoAlert.setName(modelResponse.getAlert_AlertName());
		dtoAlert.setResolved(modelResponse.getAlert_AlertResolved());
		dtoAlert.setStatus(modelResponse.getAlert_AlertStatus());
		dtoAlert.setStatusShortName(modelResponse.getAlert_AlertStatusShortName());
		dtoAlert.setStatusClass(modelResponse.getAlert_AlertStatusClass());

		//Source
		Source dtoSource = new Source();
		// A Source is always created in the same way, so callers cannot use a null source to tell
		// that it was absent.
		dtoResponse.setSource(dtoSource);
		dtoSource.setIsSocialNetworkSite(modelResponse.getSource_SourceSocialNetworkSite());
		dtoSource.setName(modelResponse.getSource_SourceName());
		dtoSource.setIconUrl(modelResponse.getSource_SourceIconUrl());
		dtoSource.setIsUsesSentiment(modelResponse.getSource_SourceUsesSentiment());

		// The result has non-null score, alert and source objects whatever was stored.
		return dtoResponse;
	}

}
