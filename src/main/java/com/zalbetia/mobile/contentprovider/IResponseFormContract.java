/*
 * Defines the RESPONSEFORM table, which ProviGen builds from the @Column fields in the same way as
 * the RESPONSE table and which the same provider registers. It repeats the ALERT__ and SOURCE__
 * groups and several plain columns of IResponseContract with the same names and types, has no
 * SCORE__ group, and adds ACCEPTED_TIMESTAMP plus five text columns. allColumns is only a
 * projection and creates no column.
 */
package com.zalbetia.mobile.contentprovider;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

public interface IResponseFormContract extends ProviGenBaseContract {

    public static final String CONTENT_PROVIDER_AUTHORITY = "com.zalbetia.mobile";
    /**
     * The RESPONSEFORM path keeps this table's URI distinct from RESPONSE under the shared
     * authority, which must stay equal across all three contracts.
     */
    @ContentUri
    public static final Uri CONTENT_URI = Uri.parse(String.format("content://%s/RESPONSEFORM", CONTENT_PROVIDER_AUTHORITY));
    @Column(value = Column.Type.INTEGER)
    String SERVER_ID = "SERVER_ID";

    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_ASSIGNEE = "ALERT__ALERT_ASSIGNEE";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_ASSIGNEE_TYPE = "ALERT__ALERT_ASSIGNEE_TYPE";
    @Column(value = Column.Type.TEXT)
    String ALERT__ALERT_BRIEF_NAME = "ALERT__ALERT_BRIEF_NAME";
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

    @Column(value = Column.Type.TEXT)
    String DATETIME = "DATETIME";
    @Column(value = Column.Type.TEXT)
    String EMAIL = "EMAIL";
    @Column(value = Column.Type.TEXT)
    String FULL_NAME = "FULL_NAME";
    @Column(value = Column.Type.TEXT)
    String COMMENTS = "COMMENTS";
    @Column(value = Column.Type.INTEGER)
    String UNIT_ID = "UNIT_ID";
    @Column(value = Column.Type.TEXT)
    String UNIT_NAME = "UNIT_NAME";
    @Column(value = Column.Type.TEXT)
    String REPLY = "REPLY";
    /**
     * ACCEPTED_TIMESTAMP is INTEGER while DATETIME above is TEXT, so only this column sorts and
     * compares numerically.
     */
    @Column(value = Column.Type.INTEGER)
    String ACCEPTED_TIMESTAMP = "ACCEPTED_TIMESTAMP";

    @Column(value = Column.Type.INTEGER)
    String SOURCE__SOURCE_SOCIAL_NETWORK_SITE = "SOURCE__SOURCE_SOCIAL_NETWORK_SITE";
    @Column(value = Column.Type.TEXT)
    String SOURCE__SOURCE_NAME = "SOURCE__SOURCE_NAME";
    @Column(value = Column.Type.TEXT)
    String SOURCE__SOURCE_ICON_URL = "SOURCE__SOURCE_ICON_URL";
    @Column(value = Column.Type.INTEGER)
    String SOURCE__SOURCE_USES_SENTIMENT = "SOURCE__SOURCE_USES_SENTIMENT";

    /**
     * HAS_MAIN_SCORE keeps its INTEGER type even though the SCORE__ columns of IResponseContract
     * are absent from this table.
     */
    @Column(value = Column.Type.INTEGER)
    String HAS_MAIN_SCORE = "HAS_MAIN_SCORE";
    @Column(value = Column.Type.TEXT)
    String SCORE_FIELD_NAME = "SCORE_FIELD_NAME";
    @Column(value = Column.Type.TEXT)
    String DATE_FIELD_NAME = "DATE_FIELD_NAME";
    @Column(value = Column.Type.TEXT)
    String COMPANY_NAME = "COMPANY_NAME";

    /**
     * STANDARD_REPORT through VIEWED_BY are TEXT, so each holds a single string and SQLite does
     * not look inside its content in queries.
     */
    @Column(value = Column.Type.TEXT)
    String STANDARD_REPORT = "STANDARD_REPORT";
    @Column(value = Column.Type.TEXT)
    String PROFILE = "PROFILE";
    @Column(value = Column.Type.TEXT)
    String ACTIONS = "ACTIONS";
    @Column(value = Column.Type.TEXT)
    String ACTIVITIES = "ACTIVITIES";
    @Column(value = Column.Type.TEXT)
    String VIEWED_BY = "VIEWED_BY";

    /**
     * Unlike the field order, SERVER_ID here follows READ instead of coming first, so a cursor
     * from this projection places it at index 14, counting _ID as 0; position-based reads must
     * follow this array, not the declarations.
     */
    String[] allColumns = {_ID, ALERT__ALERT_ASSIGNEE, ALERT__ALERT_ASSIGNEE_TYPE,
            ALERT__ALERT_BRIEF_NAME, ALERT__ALERT_CLOSED, ALERT__ALERT_CREATION, ALERT__ALERT_DESCRIPTION,
            ALERT__ALERT_KEY, ALERT__ALERT_NAME, ALERT__ALERT_RESOLVED, ALERT__ALERT_STATUS,
            ALERT__ALERT_STATUS_SHORT_NAME, ALERT__ALERT_STATUS_CLASS, READ, SERVER_ID, DATETIME,
            EMAIL, FULL_NAME, COMMENTS, UNIT_ID, UNIT_NAME, REPLY, ACCEPTED_TIMESTAMP,
            SOURCE__SOURCE_SOCIAL_NETWORK_SITE, SOURCE__SOURCE_NAME, SOURCE__SOURCE_ICON_URL,
            SOURCE__SOURCE_USES_SENTIMENT, HAS_MAIN_SCORE, SCORE_FIELD_NAME,
            DATE_FIELD_NAME, COMPANY_NAME, STANDARD_REPORT, PROFILE, ACTIONS,
            ACTIVITIES, VIEWED_BY};
}
