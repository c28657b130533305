/*
 * Declares the column metadata for a persisted response record, using greenDAO's Property type.
 * Each constant pairs a Java field name and boxed type with a database column name and an ordinal
 * position. The ordinals run without gaps or duplicates from 0 to 48, giving 49 columns in all.
 * Only Id is flagged as the primary key. Query code can pass these constants to greenDAO's query
 * builder to filter or order on a column by name, without spelling out the column string.
 */
package com.zalbetia.mobile.dao;

import de.greenrobot.dao.Property;

/**
 * Holds only static constants and keeps no per-instance state. Each new column takes the next
 * unused ordinal, which is 49 after DisplayName. Keep the Java name and the column name consistent
 * with the existing naming pattern.
 */
public class ResponseDao$Properties {
    /**
     * This is the only property with the primary-key flag set to true. Its column is named "_id",
     * the name Android's CursorAdapter expects for a row identifier. It is a local row key and is
     * kept separate from ServerId.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    /**
     * Holds the record's identifier on the server as a plain non-key column. It can therefore
     * differ from the local Id, and it is not unique unless something else enforces that.
     */
    public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
    public final static Property FilterData = new Property(2, String.class, "filterData", false, "FILTER_DATA");
    /**
     * The column name comes from upper-casing the camel-case field name and inserting underscores.
     * For example, "alert_AlertAssignee" becomes "ALERT_" plus "_ALERT_ASSIGNEE", which explains
     * the double underscore. The same rule produces the SOURCE__ and SCORE__ columns below.
     */
    public final static Property Alert_AlertAssignee = new Property(3, String.class, "alert_AlertAssignee", false, "ALERT__ALERT_ASSIGNEE");
    public final static Property Alert_AlertAssigneeType = new Property(4, String.class, "alert_AlertAssigneeType", false, "ALERT__ALERT_ASSIGNEE_TYPE");
    public final static Property Alert_AlertBriefName = new Property(5, String.class, "alert_AlertBriefName", false, "ALERT__ALERT_BRIEF_NAME");
    /**
     * The closed, creation and resolved times are stored as String rather than a date type. Any
     * ordering or range query on them compares text.
     */
    public final static Property Alert_AlertClosed = new Property(6, String.class, "alert_AlertClosed", false, "ALERT__ALERT_CLOSED");
    public final static Property Alert_AlertCreation = new Property(7, String.class, "alert_AlertCreation", false, "ALERT__ALERT_CREATION");
    public final static Property Alert_AlertDescription = new Property(8, String.class, "alert_AlertDescription", false, "ALERT__ALERT_DESCRIPTION");
    public final static Property Alert_AlertKey = new Property(9, String.class, "alert_AlertKey", false, "ALERT__ALERT_KEY");
    public final static Property Alert_AlertName = new Property(10, String.class, "alert_AlertName", false, "ALERT__ALERT_NAME");
    public final static Property Alert_AlertResolved = new Property(11, String.class, "alert_AlertResolved", false, "ALERT__ALERT_RESOLVED");
    public final static Property Alert_AlertStatus = new Property(12, String.class, "alert_AlertStatus", false, "ALERT__ALERT_STATUS");
    public final static Property Alert_AlertStatusShortName = new Property(13, String.class, "alert_AlertStatusShortName", false, "ALERT__ALERT_STATUS_SHORT_NAME");
    public final static Property Alert_AlertStatusClass = new Property(14, String.class, "alert_AlertStatusClass", false, "ALERT__ALERT_STATUS_CLASS");
    /**
     * Uses the boxed Boolean class, so the entity field can hold null as well as true or false.
     * The same applies to every Boolean, Integer, Long and Float property here.
     */
    public final static Property Read = new Property(15, Boolean.class, "read", false, "READ");
    /**
     * Also stored as text, so sorting by it only matches time order if every stored value shares
     * one fixed format.
     */
    public final static Property Datetime = new Property(16, String.class, "datetime", false, "DATETIME");
    public final static Property Email = new Property(17, String.class, "email", false, "EMAIL");
    public final static Property FullName = new Property(18, String.class, "fullName", false, "FULL_NAME");
    public final static Property Comments = new Property(19, String.class, "comments", false, "COMMENTS");
    public final static Property SurveySubject = new Property(20, String.class, "surveySubject", false, "SURVEY_SUBJECT");
    /**
     * Numeric unit identifier kept alongside the unit's display name in UnitName.
     */
    public final static Property UnitId = new Property(21, Long.class, "unitId", false, "UNIT_ID");
    public final static Property UnitName = new Property(22, String.class, "unitName", false, "UNIT_NAME");
    public final static Property Reply = new Property(23, String.class, "reply", false, "REPLY");
    /**
     * The source_ group covers ordinals 24 to 27 and mixes Boolean flags with name and icon-URL
     * strings.
     */
    public final static Property Source_SourceSocialNetworkSite = new Property(24, Boolean.class, "source_SourceSocialNetworkSite", false, "SOURCE__SOURCE_SOCIAL_NETWORK_SITE");
    public final static Property Source_SourceName = new Property(25, String.class, "source_SourceName", false, "SOURCE__SOURCE_NAME");
    public final static Property Source_SourceIconUrl = new Property(26, String.class, "source_SourceIconUrl", false, "SOURCE__SOURCE_ICON_URL");
    public final static Property Source_SourceUsesSentiment = new Property(27, Boolean.class, "source_SourceUsesSentiment", false, "SOURCE__SOURCE_USES_SENTIMENT");
    /**
     * The score_ group covers ordinals 28 to 38. It holds one score in several forms: Integer
     * scales, String renderings, Float values and a Boolean sentiment flag.
     */
    public final static Property Score_ScoreZeroToHundred = new Property(28, Integer.class, "score_ScoreZeroToHundred", false, "SCORE__SCORE_ZERO_TO_HUNDRED");
    public final static Property Score_ScoreMaxScore = new Property(29, Integer.class, "score_ScoreMaxScore", false, "SCORE__SCORE_MAX_SCORE");
    public final static Property Score_ScoreName = new Property(30, String.class, "score_ScoreName", false, "SCORE__SCORE_NAME");
    public final static Property Score_ScoreScore = new Property(31, String.class, "score_ScoreScore", false, "SCORE__SCORE_SCORE");
    public final static Property Score_ScoreShortScore = new Property(32, String.class, "score_ScoreShortScore", false, "SCORE__SCORE_SHORT_SCORE");
    /**
     * One of two Float columns in the score group, the other being ScoreZeroToOne. The rest of the
     * numeric score columns are Integer.
     */
    public final static Property Score_ScoreNumericScore = new Property(33, Float.class, "score_ScoreNumericScore", false, "SCORE__SCORE_NUMERIC_SCORE");
    public final static Property Score_ScoreOneToFive = new Property(34, Integer.class, "score_ScoreOneToFive", false, "SCORE__SCORE_ONE_TO_FIVE");
    public final static Property Score_ScoreZeroToOne = new Property(35, Float.class, "score_ScoreZeroToOne", false, "SCORE__SCORE_ZERO_TO_ONE");
    public final static Property Score_ScoreFromSentiment = new Property(36, Boolean.class, "score_ScoreFromSentiment", false, "SCORE__SCORE_FROM_SENTIMENT");
    public final static Property Score_ScoreBoxColor = new Property(37, String.class, "score_ScoreBoxColor", false, "SCORE__SCORE_BOX_COLOR");
    public final static Property Score_ScoreScoreText = new Property(38, String.class, "score_ScoreScoreText", false, "SCORE__SCORE_SCORE_TEXT");
    /**
     * Ungrouped properties resume here, continuing the ordinal sequence directly after the score_
     * group.
     */
    public final static Property HasMainScore = new Property(39, Boolean.class, "hasMainScore", false, "HAS_MAIN_SCORE");
    public final static Property AlertAssignedToPrompt = new Property(40, String.class, "alertAssignedToPrompt", false, "ALERT_ASSIGNED_TO_PROMPT");
    public final static Property CommentsSummary = new Property(41, String.class, "commentsSummary", false, "COMMENTS_SUMMARY");
    public final static Property ScoreFieldName = new Property(42, String.class, "scoreFieldName", false, "SCORE_FIELD_NAME");
    public final static Property DateFieldName = new Property(43, String.class, "dateFieldName", false, "DATE_FIELD_NAME");
    public final static Property CompanyName = new Property(44, String.class, "companyName", false, "COMPANY_NAME");
    public final static Property MmPartialData = new Property(45, Boolean.class, "mmPartialData", false, "MM_PARTIAL_DATA");
    public final static Property IsSocialMediaEnabled = new Property(46, Boolean.class, "isSocialMediaEnabled", false, "IS_SOCIAL_MEDIA_ENABLED");
    /**
     * Long-valued like Id and ServerId. It is not a key column, because only Id carries the
     * primary-key flag.
     */
    public final static Property MmNextId = new Property(47, Long.class, "mmNextId", false, "MM_NEXT_ID");
    /**
     * Holds the highest ordinal, 48.
     */
    public final static Property DisplayName = new Property(48, String.class, "displayName", false, "DISPLAY_NAME");
};
