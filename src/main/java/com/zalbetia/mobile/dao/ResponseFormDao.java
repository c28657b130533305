/*
 * Maps ResponseForm objects to rows of a SQLite table and back through greenDAO's AbstractDao,
 * which calls the overrides here while it inserts, loads, refreshes and updates. The nested
 * Properties class lists the 36 columns with an ordinal each; createTable builds the table in that
 * same column order. bindValues writes field number N to statement parameter N+1, and both
 * readEntity overloads read field N from cursor position offset+N. Any column added, removed or
 * reordered has to change all four places in step, or values land in the wrong fields. Boolean
 * fields are kept as INTEGER 0/1, and a null field of any type becomes SQL NULL.
 */
package com.zalbetia.mobile.dao;

import android.database.Cursor;

import com.zalbetia.mobile.db.ResponseForm;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESPONSEFORM", the cached response forms.
 */
public class ResponseFormDao extends AbstractDao<ResponseForm, Long> {

    /**
     * The same table name is written again as a literal inside the SQL strings in createTable and
     * dropTable. Renaming the table means changing all three.
     */
    public static final String TABLENAME = "RESPONSEFORM";

    /**
     * Properties of entity ResponseForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal, which readEntity uses as the
         * cursor offset and bindValues uses plus one. The true flag marks this as the primary key,
         * stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each single underscore in a property name becomes a double underscore in the column
         * name. For example, alert_AlertAssignee becomes ALERT__ALERT_ASSIGNEE.
         */
        public final static Property Alert_AlertAssignee = new Property(1, String.class, "alert_AlertAssignee", false, "ALERT__ALERT_ASSIGNEE");
        public final static Property Alert_AlertAssigneeType = new Property(2, String.class, "alert_AlertAssigneeType", false, "ALERT__ALERT_ASSIGNEE_TYPE");
        public final static Property Alert_AlertBriefName = new Property(3, String.class, "alert_AlertBriefName", false, "ALERT__ALERT_BRIEF_NAME");
        public final static Property Alert_AlertClosed = new Property(4, String.class, "alert_AlertClosed", false, "ALERT__ALERT_CLOSED");
        public final static Property Alert_AlertCreation = new Property(5, String.class, "alert_AlertCreation", false, "ALERT__ALERT_CREATION");
        public final static Property Alert_AlertDescription = new Property(6, String.class, "alert_AlertDescription", false, "ALERT__ALERT_DESCRIPTION");
        public final static Property Alert_AlertKey = new Property(7, String.class, "alert_AlertKey", false, "ALERT__ALERT_KEY");
        public final static Property Alert_AlertName = new Property(8, String.class, "alert_AlertName", false, "ALERT__ALERT_NAME");
        public final static Property Alert_AlertResolved = new Property(9, String.class, "alert_AlertResolved", false, "ALERT__ALERT_RESOLVED");
        public final static Property Alert_AlertStatus = new Property(10, String.class, "alert_AlertStatus", false, "ALERT__ALERT_STATUS");
        public final static Property Alert_AlertStatusShortName = new Property(11, String.class, "alert_AlertStatusShortName", false, "ALERT__ALERT_STATUS_SHORT_NAME");
        public final static Property Alert_AlertStatusClass = new Property(12, String.class, "alert_AlertStatusClass", false, "ALERT__ALERT_STATUS_CLASS");
        /**
         * Declared Boolean, but stored in an INTEGER column. bindValues writes 1 or 0, and
         * readEntity turns any non-zero value back into true.
         */
        public final static Property Read = new Property(13, Boolean.class, "read", false, "READ");
        /**
         * Kept apart from Id. Id is the local row key that SQLite fills in, while this is an
         * ordinary nullable number that nothing here generates or checks.
         */
        public final static Property ServerId = new Property(14, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Datetime = new Property(15, String.class, "datetime", false, "DATETIME");
        public final static Property Email = new Property(16, String.class, "email", false, "EMAIL");
        public final static Property FullName = new Property(17, String.class, "fullName", false, "FULL_NAME");
        public final static Property Comments = new Property(18, String.class, "comments", false, "COMMENTS");
        /**
         * Integer property in an INTEGER column. It is widened to long when bound and read back
         * with getInt.
         */
        public final static Property UnitId = new Property(19, Integer.class, "unitId", false, "UNIT_ID");
        public final static Property UnitName = new Property(20, String.class, "unitName", false, "UNIT_NAME");
        public final static Property Reply = new Property(21, String.class, "reply", false, "REPLY");
        /**
         * A plain Long with no conversion in either direction. Whatever number is stored is
         * returned unchanged.
         */
        public final static Property AcceptedTimestamp = new Property(22, Long.class, "acceptedTimestamp", false, "ACCEPTED_TIMESTAMP");
        /**
         * Boolean stored as 0/1 like Read. A null stays NULL, so each such field has three states:
         * true, false and unknown.
         */
        public final static Property Source_SourceSocialNetworkSite = new Property(23, Boolean.class, "source_SourceSocialNetworkSite", false, "SOURCE__SOURCE_SOCIAL_NETWORK_SITE");
        public final static Property Source_SourceName = new Property(24, String.class, "source_SourceName", false, "SOURCE__SOURCE_NAME");
        public final static Property Source_SourceIconUrl = new Property(25, String.class, "source_SourceIconUrl", false, "SOURCE__SOURCE_ICON_URL");
        public final static Property Source_SourceUsesSentiment = new Property(26, Boolean.class, "source_SourceUsesSentiment", false, "SOURCE__SOURCE_USES_SENTIMENT");
        public final static Property HasMainScore = new Property(27, Boolean.class, "hasMainScore", false, "HAS_MAIN_SCORE");
        public final static Property ScoreFieldName = new Property(28, String.class, "scoreFieldName", false, "SCORE_FIELD_NAME");
        public final static Property DateFieldName = new Property(29, String.class, "dateFieldName", false, "DATE_FIELD_NAME");
        public final static Property CompanyName = new Property(30, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property StandardReport = new Property(31, String.class, "standardReport", false, "STANDARD_REPORT");
        public final static Property Profile = new Property(32, String.class, "profile", false, "PROFILE");
        public final static Property Actions = new Property(33, String.class, "actions", false, "ACTIONS");
        public final static Property Activities = new Property(34, String.class, "activities", false, "ACTIVITIES");
        public final static Property ViewedBy = new Property(35, String.class, "viewedBy", false, "VIEWED_BY");
    }

    /**
     * Builds the DAO with no session, passing the config straight to AbstractDao.
     */
    public ResponseFormDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor, but also hands the DaoSession to AbstractDao.
     */
    public ResponseFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "RESPONSEFORM",
        // so running it on a database that already has the table does nothing. With false, SQLite
        // reports an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns are listed in ordinal order 0 to 35. Because "_id" is INTEGER PRIMARY KEY,
        // SQLite treats it as the rowid and assigns a value when an insert leaves it NULL.
        // updateKeyAfterInsert relies on that.
        db.execSQL("CREATE TABLE " + constraint + "\"RESPONSEFORM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ALERT__ALERT_ASSIGNEE\" TEXT," + // 1: alert_AlertAssignee
                "\"ALERT__ALERT_ASSIGNEE_TYPE\" TEXT," + // 2: alert_AlertAssigneeType
                "\"ALERT__ALERT_BRIEF_NAME\" TEXT," + // 3: alert_AlertBriefName
                "\"ALERT__ALERT_CLOSED\" TEXT," + // 4: alert_AlertClosed
                "\"ALERT__ALERT_CREATION\" TEXT," + // 5: alert_AlertCreation
                "\"ALERT__ALERT_DESCRIPTION\" TEXT," + // 6: alert_AlertDescription
                "\"ALERT__ALERT_KEY\" TEXT," + // 7: alert_AlertKey
                "\"ALERT__ALERT_NAME\" TEXT," + // 8: alert_AlertName
                "\"ALERT__ALERT_RESOLVED\" TEXT," + // 9: alert_AlertResolved
                "\"ALERT__ALERT_STATUS\" TEXT," + // 10: alert_AlertStatus
                "\"ALERT__ALERT_STATUS_SHORT_NAME\" TEXT," + // 11: alert_AlertStatusShortName
                "\"ALERT__ALERT_STATUS_CLASS\" TEXT," + // 12: alert_AlertStatusClass
                "\"READ\" INTEGER," + // 13: read
                "\"SERVER_ID\" INTEGER," + // 14: serverId
                "\"DATETIME\" TEXT," + // 15: datetime
                "\"EMAIL\" TEXT," + // 16: email
                "\"FULL_NAME\" TEXT," + // 17: fullName
                "\"COMMENTS\" TEXT," + // 18: comments
                "\"UNIT_ID\" INTEGER," + // 19: unitId
                "\"UNIT_NAME\" TEXT," + // 20: unitName
                "\"REPLY\" TEXT," + // 21: reply
                "\"ACCEPTED_TIMESTAMP\" INTEGER," + // 22: acceptedTimestamp
                "\"SOURCE__SOURCE_SOCIAL_NETWORK_SITE\" INTEGER," + // 23: source_SourceSocialNetworkSite
                "\"SOURCE__SOURCE_NAME\" TEXT," + // 24: source_SourceName
                "\"SOURCE__SOURCE_ICON_URL\" TEXT," + // 25: source_SourceIconUrl
                "\"SOURCE__SOURCE_USES_SENTIMENT\" INTEGER," + // 26: source_SourceUsesSentiment
                "\"HAS_MAIN_SCORE\" INTEGER," + // 27: hasMainScore
                "\"SCORE_FIELD_NAME\" TEXT," + // 28: scoreFieldName
                "\"DATE_FIELD_NAME\" TEXT," + // 29: dateFieldName
                "\"COMPANY_NAME\" TEXT," + // 30: companyName
                "\"STANDARD_REPORT\" TEXT," + // 31: standardReport
                "\"PROFILE\" TEXT," + // 32: profile
                "\"ACTIONS\" TEXT," + // 33: actions
                "\"ACTIVITIES\" TEXT," + // 34: activities
                "\"VIEWED_BY\" TEXT);"); // 35: viewedBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is a SQLite error. With true,
        // the call quietly does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESPONSEFORM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, ResponseForm entity) {
        // Every null field below is skipped instead of bound. If this statement was bound before,
        // a skipped parameter would otherwise keep the earlier entity's value. Clearing first
        // makes every skipped parameter NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound and therefore NULL. On insert, SQLite then assigns
        // a new rowid, which comes back through updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Statement parameters count from 1, but property ordinals count from 0. So
        // alert_AlertAssignee, ordinal 1, goes to parameter 2, and each later field follows the
        // same plus-one rule.
        String alertAlertAssignee = entity.getAlert_AlertAssignee();
        if (alertAlertAssignee != null) {
            stmt.bindString(2, alertAlertAssignee);
        }

        String alertAlertAssigneeType = entity.getAlert_AlertAssigneeType();
        if (alertAlertAssigneeType != null) {
            stmt.bindString(3, alertAlertAssigneeType);
        }

        String alertAlertBriefName = entity.getAlert_AlertBriefName();
        if (alertAlertBriefName != null) {
            stmt.bindString(4, alertAlertBriefName);
        }

        String alertAlertClosed = entity.getAlert_AlertClosed();
        if (alertAlertClosed != null) {
            stmt.bindString(5, alertAlertClosed);
        }

        String alertAlertCreation = entity.getAlert_AlertCreation();
        if (alertAlertCreation != null) {
            stmt.bindString(6, alertAlertCreation);
        }

        String alertAlertDescription = entity.getAlert_AlertDescription();
        if (alertAlertDescription != null) {
            stmt.bindString(7, alertAlertDescription);
        }

        String alertAlertKey = entity.getAlert_AlertKey();
        if (alertAlertKey != null) {
            stmt.bindString(8, alertAlertKey);
        }

        String alertAlertName = entity.getAlert_AlertName();
        if (alertAlertName != null) {
            stmt.bindString(9, alertAlertName);
        }

        String alertAlertResolved = entity.getAlert_AlertResolved();
        if (alertAlertResolved != null) {
            stmt.bindString(10, alertAlertResolved);
        }

        String alertAlertStatus = entity.getAlert_AlertStatus();
        if (alertAlertStatus != null) {
            stmt.bindString(11, alertAlertStatus);
        }

        String alertAlertStatusShortName = entity.getAlert_AlertStatusShortName();
        if (alertAlertStatusShortName != null) {
            stmt.bindString(12, alertAlertStatusShortName);
        }

        String alertAlertStatusClass = entity.getAlert_AlertStatusClass();
        if (alertAlertStatusClass != null) {
            stmt.bindString(13, alertAlertStatusClass);
        }

        // The Boolean is turned into 1L or 0L because the column is INTEGER. A null Boolean is
        // left unbound, so it stays NULL rather than becoming false.
        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(14, read ? 1L: 0L);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(15, serverId);
        }

        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(16, datetime);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(17, email);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(18, fullName);
        }

        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(19, comments);
        }

        // The Integer is bound with bindLong. Java widens the unboxed int to long, so the stored
        // value is the same number.
        Integer unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindLong(20, unitId);
        }

        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(21, unitName);
        }

        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(22, reply);
        }

        Long acceptedTimestamp = entity.getAcceptedTimestamp();
        if (acceptedTimestamp != null) {
            stmt.bindLong(23, acceptedTimestamp);
        }

        // Same 1L/0L conversion as read. Here the index is 24 because the ordinal is 23.
        Boolean sourceSourceSocialNetworkSite = entity.getSource_SourceSocialNetworkSite();
        if (sourceSourceSocialNetworkSite != null) {
            stmt.bindLong(24, sourceSourceSocialNetworkSite ? 1L: 0L);
        }

        String sourceSourceName = entity.getSource_SourceName();
        if (sourceSourceName != null) {
            stmt.bindString(25, sourceSourceName);
        }

        String sourceSourceIconUrl = entity.getSource_SourceIconUrl();
        if (sourceSourceIconUrl != null) {
            stmt.bindString(26, sourceSourceIconUrl);
        }

        // Boolean columns 26 and 27 (ordinals) are written as 0/1 at parameters 27 and 28. A null
        // leaves the parameter NULL.
        Boolean sourceSourceUsesSentiment = entity.getSource_SourceUsesSentiment();
        if (sourceSourceUsesSentiment != null) {
            stmt.bindLong(27, sourceSourceUsesSentiment ? 1L: 0L);
        }

        Boolean hasMainScore = entity.getHasMainScore();
        if (hasMainScore != null) {
            stmt.bindLong(28, hasMainScore ? 1L: 0L);
        }

        String scoreFieldName = entity.getScoreFieldName();
        if (scoreFieldName != null) {
            stmt.bindString(29, scoreFieldName);
        }

        String dateFieldName = entity.getDateFieldName();
        if (dateFieldName != null) {
            stmt.bindString(30, dateFieldName);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(31, companyName);
        }

        String standardReport = entity.getStandardReport();
        if (standardReport != null) {
            stmt.bindString(32, standardReport);
        }

        String profile = entity.getProfile();
        if (profile != null) {
            stmt.bindString(33, profile);
        }

        String actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(34, actions);
        }

        String activities = entity.getActivities();
        if (activities != null) {
            stmt.bindString(35, activities);
        }

        // The last parameter is 36, matching ordinal 35 plus one. A new column at the end would
        // take parameter 37 here and cursor position offset+36 in readEntity.
        String viewedBy = entity.getViewedBy();
        if (viewedBy != null) {
            stmt.bindString(36, viewedBy);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at offset+0. The offset lets this entity's columns start
        // partway through a cursor row, for example when they follow another table's columns. NULL
        // becomes a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ResponseForm readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 36 cursor values taken in column order, one constructor
        // argument each. Every value is checked with isNull first, so a NULL column gives null
        // instead of the cursor's default of 0 or an empty value. For example, with offset 0, a
        // row whose READ column holds 1 yields Boolean.TRUE.
        ResponseForm entity = new ResponseForm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alert_AlertAssignee
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alert_AlertAssigneeType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alert_AlertBriefName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alert_AlertClosed
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alert_AlertCreation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alert_AlertDescription
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // alert_AlertKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // alert_AlertName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // alert_AlertResolved
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // alert_AlertStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // alert_AlertStatusShortName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // alert_AlertStatusClass
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // read
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // serverId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // datetime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // email
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fullName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // comments
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // unitId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // unitName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reply
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // acceptedTimestamp
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // source_SourceSocialNetworkSite
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // source_SourceName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // source_SourceIconUrl
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // source_SourceUsesSentiment
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // hasMainScore
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // scoreFieldName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // dateFieldName
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // companyName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // standardReport
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // profile
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // actions
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // activities
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // viewedBy
        );
        // The caller receives a new object each time. Nothing here keeps it; any identity caching
        // is up to AbstractDao.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResponseForm entity, int offset) {
        // Fills an existing instance from the row instead of creating one. Every setter is called,
        // so fields whose columns are NULL are overwritten with null rather than keeping old
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlert_AlertAssignee(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlert_AlertAssigneeType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlert_AlertBriefName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlert_AlertClosed(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlert_AlertCreation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlert_AlertDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlert_AlertKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlert_AlertName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlert_AlertResolved(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAlert_AlertStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAlert_AlertStatusShortName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAlert_AlertStatusClass(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Same non-zero-is-true rule as the constructor path. A NULL column gives a null Boolean.
        entity.setRead(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setServerId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDatetime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEmail(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFullName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setComments(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Read with getInt to match the Integer field, mirroring the widening to long in
        // bindValues.
        entity.setUnitId(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setUnitName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReply(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAcceptedTimestamp(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setSource_SourceSocialNetworkSite(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setSource_SourceName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSource_SourceIconUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSource_SourceUsesSentiment(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        // hasMainScore uses the same 0/1 decoding as the other Boolean columns, so a stored 0
        // comes back as false, not null.
        entity.setHasMainScore(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setScoreFieldName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDateFieldName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCompanyName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setStandardReport(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setProfile(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setActions(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setActivities(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setViewedBy(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ResponseForm entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so later updates, deletes or
        // getKey calls use the real row key. For example, an entity inserted with a null id that
        // gets rowid 42 afterwards returns 42 from getId.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ResponseForm entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be changed through update
        // calls.
        return true;
    }

}
