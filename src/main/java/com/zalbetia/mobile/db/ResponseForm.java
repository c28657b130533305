/*
 * Holds one response-form record as thirty-six nullable boxed fields, filled by the full
 * constructor or by setters and read back by getters that neither check nor convert. It shares
 * many field and accessor names with Response, including the Alert_ and Source_ prefixes, but has
 * none of Response's Score_ fields, and adds acceptedTimestamp, standardReport, profile, actions,
 * activities and viewedBy. Each accessor touches only its own field, so there is no shared state
 * or required call order.
 */
package com.zalbetia.mobile.db;

/**
 * Like Response, it declares no equals or hashCode, so instances compare by identity even when
 * every field matches.
 */
public class ResponseForm {

    private Long id;
    private String alertAssignee;
    private String alertAssigneeType;
    private String alertBriefName;
    private String alertClosed;
    private String alertCreation;
    private String alertDescription;
    private String alertKey;
    private String alertName;
    private String alertResolved;
    private String alertStatus;
    private String alertStatusShortName;
    private String alertStatusClass;
    /**
     * Boolean with three states; the no-argument constructor leaves it null, not false.
     */
    private Boolean read;
    /**
     * Declared after read here but second in Response, so code that copies fields by constructor
     * position between the two classes must not reuse one argument order for both.
     */
    private Long serverId;
    private String datetime;
    private String email;
    private String fullName;
    private String comments;
    /**
     * Integer here but Long in Response; a Long unit id beyond the int range cannot be held here
     * without losing bits on conversion.
     */
    private Integer unitId;
    private String unitName;
    private String reply;
    /**
     * A plain Long with no unit checked here; nothing fills it from datetime or keeps the two in
     * step.
     */
    private Long acceptedTimestamp;
    private Boolean sourceSocialNetworkSite;
    private String sourceName;
    private String sourceIconUrl;
    private Boolean sourceUsesSentiment;
    private Boolean hasMainScore;
    private String scoreFieldName;
    private String dateFieldName;
    private String companyName;
    /**
     * standardReport, profile, actions, activities and viewedBy are each a single String; any
     * structure inside them is not parsed or checked by this class.
     */
    private String standardReport;
    private String profile;
    private String actions;
    private String activities;
    private String viewedBy;

    /**
     * Leaves every field null, so getters return null until set.
     */
    public ResponseForm() {
    }

    /**
     * Sets only id; the other thirty-five fields stay null.
     */
    public ResponseForm(Long id) {
        this.id = id;
    }

    /**
     * Assigns each of the thirty-six arguments to the field of the same name, in declaration
     * order. The twelve alert Strings from alertAssignee to alertStatusClass, and the eight
     * Strings from scoreFieldName to viewedBy, sit side by side, so a swapped pair compiles and
     * lands in the wrong fields.
     */
    public ResponseForm(Long id, String alertAssignee, String alertAssigneeType, String alertBriefName, String alertClosed, String alertCreation, String alertDescription, String alertKey, String alertName, String alertResolved, String alertStatus, String alertStatusShortName, String alertStatusClass, Boolean read, Long serverId, String datetime, String email, String fullName, String comments, Integer unitId, String unitName, String reply, Long acceptedTimestamp, Boolean sourceSocialNetworkSite, String sourceName, String sourceIconUrl, Boolean sourceUsesSentiment, Boolean hasMainScore, String scoreFieldName, String dateFieldName, String companyName, String standardReport, String profile, String actions, String activities, String viewedBy) {
        this.id = id;
        this.alertAssignee = alertAssignee;
        this.alertAssigneeType = alertAssigneeType;
        this.alertBriefName = alertBriefName;
        this.alertClosed = alertClosed;
        this.alertCreation = alertCreation;
        this.alertDescription = alertDescription;
        this.alertKey = alertKey;
        this.alertName = alertName;
        this.alertResolved = alertResolved;
        this.alertStatus = alertStatus;
        this.alertStatusShortName = alertStatusShortName;
        this.alertStatusClass = alertStatusClass;
        this.read = read;
        this.serverId = serverId;
        this.datetime = datetime;
        this.email = email;
        this.fullName = fullName;
        this.comments = comments;
        this.unitId = unitId;
        this.unitName = unitName;
        this.reply = reply;
        // Stored as passed; nothing here sets it to the current time.
        this.acceptedTimestamp = acceptedTimestamp;
        this.sourceSocialNetworkSite = sourceSocialNetworkSite;
        this.sourceName = sourceName;
        this.sourceIconUrl = sourceIconUrl;
        this.sourceUsesSentiment = sourceUsesSentiment;
        this.hasMainScore = hasMainScore;
        this.scoreFieldName = scoreFieldName;
        this.dateFieldName = dateFieldName;
        this.companyName = companyName;
        this.standardReport = standardReport;
        this.profile = profile;
        this.actions = actions;
        this.activities = activities;
        this.viewedBy = viewedBy;
    }

    /**
     * Returns null until an id is set by the constructor or by setId.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlert_AlertAssignee() {
        return this.alertAssignee;
    }

    public void setAlert_AlertAssignee(String alertAssignee) {
        this.alertAssignee = alertAssignee;
    }

    public String getAlert_AlertAssigneeType() {
        return this.alertAssigneeType;
    }

    public void setAlert_AlertAssigneeType(String alertAssigneeType) {
        this.alertAssigneeType = alertAssigneeType;
    }

    public String getAlert_AlertBriefName() {
        return this.alertBriefName;
    }

    public void setAlert_AlertBriefName(String alertBriefName) {
        this.alertBriefName = alertBriefName;
    }

    public String getAlert_AlertClosed() {
        return this.alertClosed;
    }

    public void setAlert_AlertClosed(String alertClosed) {
        this.alertClosed = alertClosed;
    }

    public String getAlert_AlertCreation() {
        return this.alertCreation;
    }

    public void setAlert_AlertCreation(String alertCreation) {
        this.alertCreation = alertCreation;
    }

    public String getAlert_AlertDescription() {
        return this.alertDescription;
    }

    public void setAlert_AlertDescription(String alertDescription) {
        this.alertDescription = alertDescription;
    }

    public String getAlert_AlertKey() {
        return this.alertKey;
    }

    public void setAlert_AlertKey(String alertKey) {
        this.alertKey = alertKey;
    }

    public String getAlert_AlertName() {
        return this.alertName;
    }

    public void setAlert_AlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getAlert_AlertResolved() {
        return this.alertResolved;
    }

    public void setAlert_AlertResolved(String alertResolved) {
        this.alertResolved = alertResolved;
    }

    public String getAlert_AlertStatus() {
        return this.alertStatus;
    }

    public void setAlert_AlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getAlert_AlertStatusShortName() {
        return this.alertStatusShortName;
    }

    public void setAlert_AlertStatusShortName(String alertStatusShortName) {
        this.alertStatusShortName = alertStatusShortName;
    }

    public String getAlert_AlertStatusClass() {
        return this.alertStatusClass;
    }

    public void setAlert_AlertStatusClass(String alertStatusClass) {
        this.alertStatusClass = alertStatusClass;
    }

    /**
     * Returns the boxed value; using it as a boolean while it is null throws NullPointerException.
     */
    public Boolean getRead() {
        return this.read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    /**
     * Returns the server id as stored; nothing here links it to id or checks either for null.
     */
    public Long getServerId() {
        return this.serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getDatetime() {
        return this.datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Returns Integer, unlike Response.getUnitId which returns Long, so a value from one cannot be
     * assigned to the other's field type directly.
     */
    public Integer getUnitId() {
        return this.unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getReply() {
        return this.reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * Returns the stored Long, null when unset; unboxing it to long without a check throws
     * NullPointerException.
     */
    public Long getAcceptedTimestamp() {
        return this.acceptedTimestamp;
    }

    /**
     * Accepts any Long, including zero, negatives or null, with no check.
     */
    public void setAcceptedTimestamp(Long acceptedTimestamp) {
        this.acceptedTimestamp = acceptedTimestamp;
    }

    public Boolean getSource_SourceSocialNetworkSite() {
        return this.sourceSocialNetworkSite;
    }

    public void setSource_SourceSocialNetworkSite(Boolean sourceSocialNetworkSite) {
        this.sourceSocialNetworkSite = sourceSocialNetworkSite;
    }

    public String getSource_SourceName() {
        return this.sourceName;
    }

    public void setSource_SourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSource_SourceIconUrl() {
        return this.sourceIconUrl;
    }

    public void setSource_SourceIconUrl(String sourceIconUrl) {
        this.sourceIconUrl = sourceIconUrl;
    }

    /**
     * Returns null when never set, which callers must treat apart from false.
     */
    public Boolean getSource_SourceUsesSentiment() {
        return this.sourceUsesSentiment;
    }

    public void setSource_SourceUsesSentiment(Boolean sourceUsesSentiment) {
        this.sourceUsesSentiment = sourceUsesSentiment;
    }

    /**
     * Returns the stored flag; this class has no score value to check it against.
     */
    public Boolean getHasMainScore() {
        return this.hasMainScore;
    }

    public void setHasMainScore(Boolean hasMainScore) {
        this.hasMainScore = hasMainScore;
    }

    /**
     * Field name for the score represented by this Response
     */
    public String getScoreFieldName() {
        return this.scoreFieldName;
    }

    public void setScoreFieldName(String scoreFieldName) {
        this.scoreFieldName = scoreFieldName;
    }

    /**
     * Field name for the date represented by this Response
     */
    public String getDateFieldName() {
        return this.dateFieldName;
    }

    public void setDateFieldName(String dateFieldName) {
        this.dateFieldName = dateFieldName;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns the text exactly as stored; any content format is left to the caller.
     */
    public String getStandardReport() {
        return this.standardReport;
    }

    public void setStandardReport(String standardReport) {
        this.standardReport = standardReport;
    }

    public String getProfile() {
        return this.profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * Returns actions as one String; any list it holds is not split into items here.
     */
    public String getActions() {
        return this.actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getActivities() {
        return this.activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    /**
     * Returns the stored String as given; it is not split, trimmed or checked for empty.
     */
    public String getViewedBy() {
        return this.viewedBy;
    }

    /**
     * Like every setter here, stores the given reference, null included, and returns nothing, so
     * calls cannot be chained.
     */
    public void setViewedBy(String viewedBy) {
        this.viewedBy = viewedBy;
    }

}
