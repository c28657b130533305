/*
 * Defines the RESPONSE table: ProviGen creates a column from each field annotated @Column, using
 * the field's string as the column name and the annotation's type as its SQLite type, and serves
 * the table at the field marked @ContentUri. Plain constants without @Column, such as
 * CONTENT_PROVIDER_AUTHORITY and allColumns, add no column. The provider lists this interface
 * among its contracts, so adding, renaming or retyping a field here changes the table ProviGen
 * expects in the app's database.
 */
package com.zalbetia.mobile.contentprovider;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

/**
 * Extending ProviGenBaseContract supplies the _ID column that leads allColumns without being
 * declared here.
 */
public interface IResponseContract extends ProviGenBaseContract {

    // IDs
    public static final String CONTENT_PROVIDER_AUTHORITY = "com.zalbetia.mobile";
    /**
     * Android routes a content URI to the provider registered under its authority, so this
     * authority must match that registration; the RESPONSE path segment keeps this table's URI
     * apart from RESPONSEFORM and key_value under the same authority.
     */
    @ContentUri
    public static final Uri CONTENT_URI = Uri.parse(String.format("content://%s/RESPONSE", CONTENT_PROVIDER_AUTHORITY));
    /**
     * Declared INTEGER, so SQLite integer affinity keeps numeric server ids as integers rather
     * than text.
     */
    @Column(value = Column.Type.INTEGER)
    String SERVER_ID = "SERVER_ID";

    // filter data
    @Column(value = Column.Type.TEXT)
    String FILTER_DATA = "FILTER_DATA";

    // alert data
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_ASSIGNEE = "ALERT__ALERT_ASSIGNEE";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_ASSIGNEE_TYPE = "ALERT__ALERT_ASSIGNEE_TYPE";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_BRIEF_NAME = "ALERT__ALERT_BRIEF_NAME";
    /**
     * The closed, creation and resolved columns are TEXT, so whatever is stored in them compares
     * and sorts as strings in selections and ORDER BY clauses, not as numbers.
     */
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_CLOSED = "ALERT__ALERT_CLOSED";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_CREATION = "ALERT__ALERT_CREATION";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_DESCRIPTION = "ALERT__ALERT_DESCRIPTION";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_KEY = "ALERT__ALERT_KEY";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_NAME = "ALERT__ALERT_NAME";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_RESOLVED = "ALERT__ALERT_RESOLVED";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_STATUS = "ALERT__ALERT_STATUS";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_STATUS_SHORT_NAME = "ALERT__ALERT_STATUS_SHORT_NAME";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_STATUS_CLASS = "ALERT__ALERT_STATUS_CLASS";

    @Column(value = Column.Type.INTEGER)
    String READ = "READ";

    /**
     * DATETIME is TEXT here and in the form table, while the form table's ACCEPTED_TIMESTAMP is
     * INTEGER; ordering by this column is therefore lexical.
     */
    @Column(value = Column.Type.TEXT)
    String DATETIME = "DATETIME";
    @Column(value = Column.Type.TEXT)
    String EMAIL = "EMAIL";
    @Column(value = Column.Type.TEXT)
    String FULL_NAME = "FULL_NAME";
    @Column(value = Column.Type.TEXT)
    String COMMENTS = "COMMENTS";
    @Column(value = Column.Type.TEXT)
    String SURVEY_SUBJECT = "SURVEY_SUBJECT";
    @Column(value = Column.Type.INTEGER)
    String UNIT_ID = "UNIT_ID";
    @Column(value = Column.Type.TEXT)
    String UNIT_NAME = "UNIT_NAME";
    @Column(value = Column.Type.TEXT)
    String REPLY = "REPLY";

    /**
     * The SOURCE__ group mixes INTEGER columns (network site, uses sentiment) with TEXT columns
     * (name, icon URL); the same four names and types appear in IResponseFormContract.
     */
    @Column(value = Column.Type.INTEGER)
    String SOURCE__SOURCE_SOCIAL_NETWORK_SITE = "SOURCE__SOURCE_SOCIAL_NETWORK_SITE";
    @Column(value = Column.Type.TEXT)
    String SOURCE__SOURCE_NAME = "SOURCE__SOURCE_NAME";
    @Column(value = Column.Type.TEXT)
    String SOURCE__SOURCE_ICON_URL = "SOURCE__SOURCE_ICON_URL";
    @Column(value = Column.Type.INTEGER)
    String SOURCE__SOURCE_USES_SENTIMENT = "SOURCE__SOURCE_USES_SENTIMENT";

    // score data
    @Column(value = Column.Type.INTEGER)
    String SCORE__SCORE_ZERO_TO_HUNDRED = "SCORE__SCORE_ZERO_TO_HUNDRED";
    /**
     * Score columns split by type: REAL for NUMERIC_SCORE and ZERO_TO_ONE so fractional values
     * such as 0.75 keep their decimals, INTEGER for the other numeric scales, and TEXT for display
     * strings such as SCORE_SCORE, SHORT_SCORE and BOX_COLOR.
     */
    @Column(value = Column.Type.INTEGER)
    String SCORE__SCORE_MAX_SCORE = "SCORE__SCORE_MAX_SCORE";
    @Column(value = Column.Type.TEXT)
    String SCORE__SCORE_NAME = "SCORE__SCORE_NAME";
    @Column(value = Column.Type.TEXT)
    String SCORE__SCORE_SCORE = "SCORE__SCORE_SCORE";
    @Column(value = Column.Type.TEXT)
    String SCORE__SCORE_SHORT_SCORE = "SCORE__SCORE_SHORT_SCORE";
    @Column(value = Column.Type.REAL)
    String SCORE__SCORE_NUMERIC_SCORE = "SCORE__SCORE_NUMERIC_SCORE";
    @Column(value = Column.Type.INTEGER)
    String SCORE__SCORE_ONE_TO_FIVE = "SCORE__SCORE_ONE_TO_FIVE";
    @Column(value = Column.Type.REAL)
    String SCORE__SCORE_ZERO_TO_ONE = "SCORE__SCORE_ZERO_TO_ONE";
    @Column(value = Column.Type.INTEGER)
    String SCORE__SCORE_FROM_SENTIMENT = "SCORE__SCORE_FROM_SENTIMENT";
    @Column(value = Column.Type.TEXT)
    String SCORE__SCORE_BOX_COLOR = "SCORE__SCORE_BOX_COLOR";
    @Column(value = Column.Type.TEXT)
    String SCORE__SCORE_SCORE_TEXT = "SCORE__SCORE_SCORE_TEXT";

    @Column(value = Column.Type.INTEGER)
    String HAS_MAIN_SCORE = "HAS_MAIN_SCORE";
    @Column(value = Column.Type.TEXT)
    String ALERT_ASSIGNED_TO_PROMPT = "ALERT_ASSIGNED_TO_PROMPT";
    @Column(value = Column.Type.TEXT)
    String COMMENTS_SUMMARY = "COMMENTS_SUMMARY";
    @Column(value = Column.Type.TEXT)
    String SCORE_FIELD_NAME = "SCORE_FIELD_NAME";
    @Column(value = Column.Type.TEXT)
    String DATE_FIELD_NAME = "DATE_FIELD_NAME";
    @Column(value = Column.Type.TEXT)
    String COMPANY_NAME = "COMPANY_NAME";
    @Column(value = Column.Type.INTEGER)
    String MM_PARTIAL_DATA = "MM_PARTIAL_DATA";
    @Column(value = Column.Type.INTEGER)
    String IS_SOCIAL_MEDIA_ENABLED = "IS_SOCIAL_MEDIA_ENABLED";
    @Column(value = Column.Type.INTEGER)
    String MM_NEXT_ID = "MM_NEXT_ID";
    @Column(value = Column.Type.TEXT)
    String DISPLAY_NAME = "DISPLAY_NAME";

    String[] allColumns = {_ID, SERVER_ID, FILTER_DATA,
            ALERT__ALERT_ASSIGNEE, ALERT__ALERT_ASSIGNEE_TYPE, ALERT__ALERT_BRIEF_NAME,
            ALERT__ALERT_CLOSED, ALERT__ALERT_CREATION, ALERT__ALERT_DESCRIPTION,
            ALERT__ALERT_KEY, ALERT__ALERT_NAME, ALERT__ALERT_RESOLVED, ALERT__ALERT_STATUS,
            ALERT__ALERT_STATUS_SHORT_NAME, ALERT__ALERT_STATUS_CLASS,
            READ,
            DATETIME, EMAIL, FULL_NAME, COMMENTS, SURVEY_SUBJECT, UNIT_ID, UNIT_NAME, REPLY,
            SOURCE__SOURCE_SOCIAL_NETWORK_SITE, SOURCE__SOURCE_NAME,
            SOURCE__SOURCE_ICON_URL, SOURCE__SOURCE_USES_SENTIMENT,
            SCORE__SCORE_ZERO_TO_HUNDRED, SCORE__SCORE_MAX_SCORE, SCORE__SCORE_NAME,
            SCORE__SCORE_SCORE, SCORE__SCORE_SHORT_SCORE, SCORE__SCORE_NUMERIC_SCORE,
            SCORE__SCORE_ONE_TO_FIVE, SCORE__SCORE_ZERO_TO_ONE, SCORE__SCORE_FROM_SENTIMENT,
            SCORE__SCORE_BOX_COLOR, SCORE__SCORE_SCORE_TEXT,
            HAS_MAIN_SCORE, ALERT_ASSIGNED_TO_PROMPT, COMMENTS_SUMMARY,
            SCORE_FIELD_NAME, DATE_FIELD_NAME, COMPANY_NAME, MM_PARTIAL_DATA,
            IS_SOCIAL_MEDIA_ENABLED, MM_NEXT_ID, DISPLAY_NAME};
}
