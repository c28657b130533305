/*
 * Holds one response record as forty-nine nullable boxed fields, filled either all at once by the
 * full constructor or one at a time by setters, and read back by getters. Each accessor touches
 * only its own field, with no checks or conversions, so there is no shared state and no call order
 * to keep. Accessors for grouped fields add an Alert_, Source_ or Score_ prefix that the field
 * lacks, so getAlert_AlertKey reads alertKey.
 */
package com.zalbetia.mobile.db;

/**
 * Declares no equals, hashCode or toString, so two instances holding the same id and values are
 * still unequal in collections and comparisons, and printing one shows only the class name and
 * hash.
 */
public class Response {

    /**
     * Nothing here ties id to serverId; both are Long, either may be null, and each is set and
     * read on its own, so a caller must not assume one implies the other.
     */
    private Long id;
    private Long serverId;
    private String filterData;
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
     * Stored as Boolean, so it has three states: true, false and null; null is what the
     * no-argument constructor leaves.
     */
    private Boolean read;
    private String datetime;
    private String email;
    private String fullName;
    private String comments;
    private String surveySubject;
    /**
     * Long here, while ResponseForm stores unitId as Integer, so copying between the two needs an
     * explicit conversion.
     */
    private Long unitId;
    private String unitName;
    private String reply;
    private Boolean sourceSocialNetworkSite;
    private String sourceName;
    private String sourceIconUrl;
    private Boolean sourceUsesSentiment;
    /**
     * The name gives a range, but no code in this class enforces it; any Integer, including null
     * or a negative, is stored as given.
     */
    private Integer scoreZeroToHundred;
    private Integer scoreMaxScore;
    private String scoreName;
    private String scoreScore;
    private String scoreShortScore;
    private Float scoreNumericScore;
    private Integer scoreOneToFive;
    private Float scoreZeroToOne;
    private Boolean scoreFromSentiment;
    private String scoreBoxColor;
    private String scoreScoreText;
    /**
     * Set apart from the score fields; nothing here derives it from whether scoreNumericScore or
     * the other score values are present.
     */
    private Boolean hasMainScore;
    private String alertAssignedToPrompt;
    private String commentsSummary;
    private String scoreFieldName;
    private String dateFieldName;
    private String companyName;
    private Boolean mmPartialData;
    /**
     * Because the field itself starts with is, the accessors are getIsSocialMediaEnabled and
     * setIsSocialMediaEnabled, so bean-style mapping sees a property named isSocialMediaEnabled,
     * not socialMediaEnabled.
     */
    private Boolean isSocialMediaEnabled;
    private Long mmNextId;
    private String displayName;

    /**
     * Leaves every field null, not zero or false, so each getter returns null until its setter is
     * called.
     */
    public Response() {
    }

    /**
     * Sets only id; the other forty-eight fields stay null.
     */
    public Response(Long id) {
        this.id = id;
    }

    /**
     * Assigns each of the forty-nine arguments to the field of the same name, in the order the
     * fields are declared. Arguments are positional and many neighbours share a type, such as the
     * thirteen Strings from filterData to alertStatusClass, so swapping two compiles silently and
     * stores each value in the other's field. Adding a field means adding a parameter here and
     * updating every caller.
     */
    public Response(Long id, Long serverId, String filterData, String alertAssignee, String alertAssigneeType, String alertBriefName, String alertClosed, String alertCreation, String alertDescription, String alertKey, String alertName, String alertResolved, String alertStatus, String alertStatusShortName, String alertStatusClass, Boolean read, String datetime, String email, String fullName, String comments, String surveySubject, Long unitId, String unitName, String reply, Boolean sourceSocialNetworkSite, String sourceName, String sourceIconUrl, Boolean sourceUsesSentiment, Integer scoreZeroToHundred, Integer scoreMaxScore, String scoreName, String scoreScore, String scoreShortScore, Float scoreNumericScore, Integer scoreOneToFive, Float scoreZeroToOne, Boolean scoreFromSentiment, String scoreBoxColor, String scoreScoreText, Boolean hasMainScore, String alertAssignedToPrompt, String commentsSummary, String scoreFieldName, String dateFieldName, String companyName, Boolean mmPartialData, Boolean isSocialMediaEnabled, Long mmNextId, String displayName) {
        this.id = id;
        this.serverId = serverId;
        this.filterData = filterData;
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
        this.datetime = datetime;
        this.email = email;
        this.fullName = fullName;
        this.comments = comments;
        this.surveySubject = surveySubject;
        this.unitId = unitId;
        this.unitName = unitName;
        this.reply = reply;
        this.sourceSocialNetworkSite = sourceSocialNetworkSite;
        this.sourceName = sourceName;
        this.sourceIconUrl = sourceIconUrl;
        this.sourceUsesSentiment = sourceUsesSentiment;
        // Score fields are assigned as separate values; nothing here computes scoreZeroToOne or
        // scoreOneToFive from scoreZeroToHundred or the reverse.
        this.scoreZeroToHundred = scoreZeroToHundred;
        this.scoreMaxScore = scoreMaxScore;
        this.scoreName = scoreName;
        this.scoreScore = scoreScore;
        this.scoreShortScore = scoreShortScore;
        this.scoreNumericScore = scoreNumericScore;
        this.scoreOneToFive = scoreOneToFive;
        this.scoreZeroToOne = scoreZeroToOne;
        this.scoreFromSentiment = scoreFromSentiment;
        this.scoreBoxColor = scoreBoxColor;
        this.scoreScoreText = scoreScoreText;
        this.hasMainScore = hasMainScore;
        this.alertAssignedToPrompt = alertAssignedToPrompt;
        this.commentsSummary = commentsSummary;
        this.scoreFieldName = scoreFieldName;
        this.dateFieldName = dateFieldName;
        this.companyName = companyName;
        this.mmPartialData = mmPartialData;
        this.isSocialMediaEnabled = isSocialMediaEnabled;
        this.mmNextId = mmNextId;
        this.displayName = displayName;
    }

    /**
     * Returns null for an instance made with the no-argument constructor until setId is called.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return this.serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getFilterData() {
        return this.filterData;
    }

    public void setFilterData(String filterData) {
        this.filterData = filterData;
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
     * Returns the boxed value, so code that uses it directly in an if or assigns it to a boolean
     * throws NullPointerException when read is still null.
     */
    public Boolean getRead() {
        return this.read;
    }

    public void setRead(Boolean read) {
        this.read = read;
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

    public String getSurveySubject() {
        return this.surveySubject;
    }

    public void setSurveySubject(String surveySubject) {
        this.surveySubject = surveySubject;
    }

    /**
     * Returns a Long; passing the result to ResponseForm.setUnitId, which takes Integer, does not
     * compile without a conversion such as intValue, which drops the high bits of values beyond
     * the int range.
     */
    public Long getUnitId() {
        return this.unitId;
    }

    public void setUnitId(Long unitId) {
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
     * Returns null when the value was never set, which callers must handle apart from false.
     */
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

    public Boolean getSource_SourceUsesSentiment() {
        return this.sourceUsesSentiment;
    }

    public void setSource_SourceUsesSentiment(Boolean sourceUsesSentiment) {
        this.sourceUsesSentiment = sourceUsesSentiment;
    }

    /**
     * Returns the stored value as is; for example, after setScore_ScoreZeroToHundred(150) this
     * returns 150, since nothing clamps it.
     */
    public Integer getScore_ScoreZeroToHundred() {
        return this.scoreZeroToHundred;
    }

    public void setScore_ScoreZeroToHundred(Integer scoreZeroToHundred) {
        this.scoreZeroToHundred = scoreZeroToHundred;
    }

    /**
     * Maximum score for this Response
     */
    public Integer getScore_ScoreMaxScore() {
        return this.scoreMaxScore;
    }

    /**
     * Stores the maximum as given; nothing compares it with scoreNumericScore or the other score
     * fields.
     */
    public void setScore_ScoreMaxScore(Integer scoreMaxScore) {
        this.scoreMaxScore = scoreMaxScore;
    }

    public String getScore_ScoreName() {
        return this.scoreName;
    }

    public void setScore_ScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    /**
     * Holds the score as text beside the numeric score fields; setting one leaves the others as
     * they were.
     */
    public String getScore_ScoreScore() {
        return this.scoreScore;
    }

    public void setScore_ScoreScore(String scoreScore) {
        this.scoreScore = scoreScore;
    }

    public String getScore_ScoreShortScore() {
        return this.scoreShortScore;
    }

    public void setScore_ScoreShortScore(String scoreShortScore) {
        this.scoreShortScore = scoreShortScore;
    }

    /**
     * Float, not Integer like scoreZeroToHundred, so reading both for the same response can give
     * values of different types and precision.
     */
    public Float getScore_ScoreNumericScore() {
        return this.scoreNumericScore;
    }

    public void setScore_ScoreNumericScore(Float scoreNumericScore) {
        this.scoreNumericScore = scoreNumericScore;
    }

    public Integer getScore_ScoreOneToFive() {
        return this.scoreOneToFive;
    }

    public void setScore_ScoreOneToFive(Integer scoreOneToFive) {
        this.scoreOneToFive = scoreOneToFive;
    }

    /**
     * Not derived from scoreZeroToHundred: after setting that to 80, this still returns whatever
     * was last stored here, or null.
     */
    public Float getScore_ScoreZeroToOne() {
        return this.scoreZeroToOne;
    }

    public void setScore_ScoreZeroToOne(Float scoreZeroToOne) {
        this.scoreZeroToOne = scoreZeroToOne;
    }

    /**
     * Boolean flag stored apart from getSource_SourceUsesSentiment; the two can disagree, since
     * neither setter touches the other field.
     */
    public Boolean getScore_ScoreFromSentiment() {
        return this.scoreFromSentiment;
    }

    public void setScore_ScoreFromSentiment(Boolean scoreFromSentiment) {
        this.scoreFromSentiment = scoreFromSentiment;
    }

    /**
     * Returns the stored text as given; no format is checked when it is set.
     */
    public String getScore_ScoreBoxColor() {
        return this.scoreBoxColor;
    }

    public void setScore_ScoreBoxColor(String scoreBoxColor) {
        this.scoreBoxColor = scoreBoxColor;
    }

    public String getScore_ScoreScoreText() {
        return this.scoreScoreText;
    }

    public void setScore_ScoreScoreText(String scoreScoreText) {
        this.scoreScoreText = scoreScoreText;
    }

    /**
     * Returns only the stored flag, not a check of whether any score field is non-null.
     */
    public Boolean getHasMainScore() {
        return this.hasMainScore;
    }

    public void setHasMainScore(Boolean hasMainScore) {
        this.hasMainScore = hasMainScore;
    }

    public String getAlertAssignedToPrompt() {
        return this.alertAssignedToPrompt;
    }

    public void setAlertAssignedToPrompt(String alertAssignedToPrompt) {
        this.alertAssignedToPrompt = alertAssignedToPrompt;
    }

    public String getCommentsSummary() {
        return this.commentsSummary;
    }

    public void setCommentsSummary(String commentsSummary) {
        this.commentsSummary = commentsSummary;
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
     * Returns the boxed flag; null and false are distinct here, so tests should compare with
     * Boolean.TRUE or check for null first.
     */
    public Boolean getMmPartialData() {
        return this.mmPartialData;
    }

    public void setMmPartialData(Boolean mmPartialData) {
        this.mmPartialData = mmPartialData;
    }

    /**
     * The Is in the name comes from the field name itself; this is not a JavaBeans is-style
     * getter, since it returns Boolean rather than boolean.
     */
    public Boolean getIsSocialMediaEnabled() {
        return this.isSocialMediaEnabled;
    }

    public void setIsSocialMediaEnabled(Boolean isSocialMediaEnabled) {
        this.isSocialMediaEnabled = isSocialMediaEnabled;
    }

    /**
     * Returns the Long as stored, null when unset; unboxing it to long without a null check throws
     * NullPointerException.
     */
    public Long getMmNextId() {
        return this.mmNextId;
    }

    public void setMmNextId(Long mmNextId) {
        this.mmNextId = mmNextId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        // Like every setter here, stores the reference as given, null included, and returns
        // nothing, so calls cannot be chained.
        this.displayName = displayName;
    }

}
