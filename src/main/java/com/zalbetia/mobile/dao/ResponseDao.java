/*
 * Maps Response entities to rows of the RESPONSE table for greenDAO's AbstractDao and back.
 * createTable and dropTable create and remove the table, bindValues writes an entity into an
 * insert or update statement, and the two readEntity methods rebuild one from a cursor row. All
 * three mappings share one column order: SQL parameter n carries the field the cursor reads at
 * offset + n - 1. A column that is added, removed or moved must therefore change in createTable,
 * bindValues and both readEntity methods together. After an insert, updateKeyAfterInsert copies
 * the new row id back into the entity.
 */
package com.zalbetia.mobile.dao;

import android.database.Cursor;

import com.zalbetia.mobile.db.Response;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESPONSE", the cached rows of the responses list. Its columns are described by ResponseDao$Properties.
 */
public class ResponseDao extends AbstractDao<Response, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "RESPONSE";

    /**
     * Both constructors pass their arguments straight to AbstractDao; the second also hands it the
     * DaoSession.
     */
    public ResponseDao(DaoConfig config) {
        super(config);
    }

    public ResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix carries its own trailing space so the SQL still reads correctly when it is
        // empty. createTable(db, true) yields CREATE TABLE IF NOT EXISTS "RESPONSE" (...), while
        // false yields CREATE TABLE "RESPONSE" (...), which fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it the rowid itself, so an insert with
        // no id gets a fresh one. Boolean fields live in INTEGER columns as 0 or 1, and float
        // fields live in REAL columns. Column names follow the property names in the trailing
        // comments, upper-cased with an underscore before each capital, which is why
        // alert_AlertAssignee becomes ALERT__ALERT_ASSIGNEE with two underscores.
        db.execSQL("CREATE TABLE " + constraint + "\"RESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"FILTER_DATA\" TEXT," + // 2: filterData
                "\"ALERT__ALERT_ASSIGNEE\" TEXT," + // 3: alert_AlertAssignee
                "\"ALERT__ALERT_ASSIGNEE_TYPE\" TEXT," + // 4: alert_AlertAssigneeType
                "\"ALERT__ALERT_BRIEF_NAME\" TEXT," + // 5: alert_AlertBriefName
                "\"ALERT__ALERT_CLOSED\" TEXT," + // 6: alert_AlertClosed
                "\"ALERT__ALERT_CREATION\" TEXT," + // 7: alert_AlertCreation
                "\"ALERT__ALERT_DESCRIPTION\" TEXT," + // 8: alert_AlertDescription
                "\"ALERT__ALERT_KEY\" TEXT," + // 9: alert_AlertKey
                "\"ALERT__ALERT_NAME\" TEXT," + // 10: alert_AlertName
                "\"ALERT__ALERT_RESOLVED\" TEXT," + // 11: alert_AlertResolved
                "\"ALERT__ALERT_STATUS\" TEXT," + // 12: alert_AlertStatus
                "\"ALERT__ALERT_STATUS_SHORT_NAME\" TEXT," + // 13: alert_AlertStatusShortName
                "\"ALERT__ALERT_STATUS_CLASS\" TEXT," + // 14: alert_AlertStatusClass
                "\"READ\" INTEGER," + // 15: read
                "\"DATETIME\" TEXT," + // 16: datetime
                "\"EMAIL\" TEXT," + // 17: email
                "\"FULL_NAME\" TEXT," + // 18: fullName
                "\"COMMENTS\" TEXT," + // 19: comments
                "\"SURVEY_SUBJECT\" TEXT," + // 20: surveySubject
                "\"UNIT_ID\" INTEGER," + // 21: unitId
                "\"UNIT_NAME\" TEXT," + // 22: unitName
                "\"REPLY\" TEXT," + // 23: reply
                "\"SOURCE__SOURCE_SOCIAL_NETWORK_SITE\" INTEGER," + // 24: source_SourceSocialNetworkSite
                "\"SOURCE__SOURCE_NAME\" TEXT," + // 25: source_SourceName
                "\"SOURCE__SOURCE_ICON_URL\" TEXT," + // 26: source_SourceIconUrl
                "\"SOURCE__SOURCE_USES_SENTIMENT\" INTEGER," + // 27: source_SourceUsesSentiment
                "\"SCORE__SCORE_ZERO_TO_HUNDRED\" INTEGER," + // 28: score_ScoreZeroToHundred
                "\"SCORE__SCORE_MAX_SCORE\" INTEGER," + // 29: score_ScoreMaxScore
                "\"SCORE__SCORE_NAME\" TEXT," + // 30: score_ScoreName
                "\"SCORE__SCORE_SCORE\" TEXT," + // 31: score_ScoreScore
                "\"SCORE__SCORE_SHORT_SCORE\" TEXT," + // 32: score_ScoreShortScore
                "\"SCORE__SCORE_NUMERIC_SCORE\" REAL," + // 33: score_ScoreNumericScore
                "\"SCORE__SCORE_ONE_TO_FIVE\" INTEGER," + // 34: score_ScoreOneToFive
                "\"SCORE__SCORE_ZERO_TO_ONE\" REAL," + // 35: score_ScoreZeroToOne
                "\"SCORE__SCORE_FROM_SENTIMENT\" INTEGER," + // 36: score_ScoreFromSentiment
                "\"SCORE__SCORE_BOX_COLOR\" TEXT," + // 37: score_ScoreBoxColor
                "\"SCORE__SCORE_SCORE_TEXT\" TEXT," + // 38: score_ScoreScoreText
                "\"HAS_MAIN_SCORE\" INTEGER," + // 39: hasMainScore
                "\"ALERT_ASSIGNED_TO_PROMPT\" TEXT," + // 40: alertAssignedToPrompt
                "\"COMMENTS_SUMMARY\" TEXT," + // 41: commentsSummary
                "\"SCORE_FIELD_NAME\" TEXT," + // 42: scoreFieldName
                "\"DATE_FIELD_NAME\" TEXT," + // 43: dateFieldName
                "\"COMPANY_NAME\" TEXT," + // 44: companyName
                "\"MM_PARTIAL_DATA\" INTEGER," + // 45: mmPartialData
                "\"IS_SOCIAL_MEDIA_ENABLED\" INTEGER," + // 46: isSocialMediaEnabled
                "\"MM_NEXT_ID\" INTEGER," + // 47: mmNextId
                "\"DISPLAY_NAME\" TEXT);"); // 48: displayName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // dropTable(db, true) builds DROP TABLE IF EXISTS "RESPONSE", which does nothing when the
        // table is missing; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESPONSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Response entity) {
        // The statement may still carry values from an earlier call. Clearing it first makes every
        // field skipped below for being null go in as SQL NULL instead of a leftover value.
        stmt.clearBindings();

        // Parameter 1 is the _id column. A null id is left unbound, so the insert stores NULL
        // there and SQLite picks the next rowid, which updateKeyAfterInsert then writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        // Each parameter index is one more than the column's zero-based position in createTable
        // and in the cursor reads; for example, filterData is column 2, parameter 3, and cursor
        // offset + 2.
        String filterData = entity.getFilterData();
        if (filterData != null) {
            stmt.bindString(3, filterData);
        }

        // The alert fields, parameters 4 to 15, are all TEXT and follow the same null-skipping
        // pattern as filterData.
        String alertAlertAssignee = entity.getAlert_AlertAssignee();
        if (alertAlertAssignee != null) {
            stmt.bindString(4, alertAlertAssignee);
        }

        String alertAlertAssigneeType = entity.getAlert_AlertAssigneeType();
        if (alertAlertAssigneeType != null) {
            stmt.bindString(5, alertAlertAssigneeType);
        }

        String alertAlertBriefName = entity.getAlert_AlertBriefName();
        if (alertAlertBriefName != null) {
            stmt.bindString(6, alertAlertBriefName);
        }

        String alertAlertClosed = entity.getAlert_AlertClosed();
        if (alertAlertClosed != null) {
            stmt.bindString(7, alertAlertClosed);
        }

        String alertAlertCreation = entity.getAlert_AlertCreation();
        if (alertAlertCreation != null) {
            stmt.bindString(8, alertAlertCreation);
        }

        String alertAlertDescription = entity.getAlert_AlertDescription();
        if (alertAlertDescription != null) {
            stmt.bindString(9, alertAlertDescription);
        }

        String alertAlertKey = entity.getAlert_AlertKey();
        if (alertAlertKey != null) {
            stmt.bindString(10, alertAlertKey);
        }

        String alertAlertName = entity.getAlert_AlertName();
        if (alertAlertName != null) {
            stmt.bindString(11, alertAlertName);
        }

        String alertAlertResolved = entity.getAlert_AlertResolved();
        if (alertAlertResolved != null) {
            stmt.bindString(12, alertAlertResolved);
        }

        String alertAlertStatus = entity.getAlert_AlertStatus();
        if (alertAlertStatus != null) {
            stmt.bindString(13, alertAlertStatus);
        }

        String alertAlertStatusShortName = entity.getAlert_AlertStatusShortName();
        if (alertAlertStatusShortName != null) {
            stmt.bindString(14, alertAlertStatusShortName);
        }

        String alertAlertStatusClass = entity.getAlert_AlertStatusClass();
        if (alertAlertStatusClass != null) {
            stmt.bindString(15, alertAlertStatusClass);
        }

        // Booleans become 1L or 0L. readEntity turns any non-zero value back into true, so true,
        // false and null all survive a round trip.
        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(16, read ? 1L: 0L);
        }

        // datetime stays the text the entity holds; nothing here parses or checks it, and it is
        // read back unchanged with getString.
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(17, datetime);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(18, email);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(19, fullName);
        }

        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(20, comments);
        }

        String surveySubject = entity.getSurveySubject();
        if (surveySubject != null) {
            stmt.bindString(21, surveySubject);
        }

        // unitId, like id, serverId and mmNextId, is a Long and goes through bindLong unchanged.
        Long unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindLong(22, unitId);
        }

        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(23, unitName);
        }

        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(24, reply);
        }

        // Like read, these source flags are stored as 1 or 0 and skipped when null, which leaves
        // the column NULL rather than false.
        Boolean sourceSourceSocialNetworkSite = entity.getSource_SourceSocialNetworkSite();
        if (sourceSourceSocialNetworkSite != null) {
            stmt.bindLong(25, sourceSourceSocialNetworkSite ? 1L: 0L);
        }

        String sourceSourceName = entity.getSource_SourceName();
        if (sourceSourceName != null) {
            stmt.bindString(26, sourceSourceName);
        }

        String sourceSourceIconUrl = entity.getSource_SourceIconUrl();
        if (sourceSourceIconUrl != null) {
            stmt.bindString(27, sourceSourceIconUrl);
        }

        Boolean sourceSourceUsesSentiment = entity.getSource_SourceUsesSentiment();
        if (sourceSourceUsesSentiment != null) {
            stmt.bindLong(28, sourceSourceUsesSentiment ? 1L: 0L);
        }

        // Integer scores widen to long for binding and come back through getInt in readEntity. A
        // value written here is always within int range, so getInt reads it back exactly.
        Integer scoreScoreZeroToHundred = entity.getScore_ScoreZeroToHundred();
        if (scoreScoreZeroToHundred != null) {
            stmt.bindLong(29, scoreScoreZeroToHundred);
        }

        Integer scoreScoreMaxScore = entity.getScore_ScoreMaxScore();
        if (scoreScoreMaxScore != null) {
            stmt.bindLong(30, scoreScoreMaxScore);
        }

        // The score texts (name, score and short score) are plain TEXT in parameters 31 to 33,
        // separate from the numeric score columns around them.
        String scoreScoreName = entity.getScore_ScoreName();
        if (scoreScoreName != null) {
            stmt.bindString(31, scoreScoreName);
        }

        String scoreScoreScore = entity.getScore_ScoreScore();
        if (scoreScoreScore != null) {
            stmt.bindString(32, scoreScoreScore);
        }

        String scoreScoreShortScore = entity.getScore_ScoreShortScore();
        if (scoreScoreShortScore != null) {
            stmt.bindString(33, scoreScoreShortScore);
        }

        // Floats widen to double for the REAL column, and readEntity narrows them back with
        // getFloat. Since float to double is exact, the value read back equals the float written.
        Float scoreScoreNumericScore = entity.getScore_ScoreNumericScore();
        if (scoreScoreNumericScore != null) {
            stmt.bindDouble(34, scoreScoreNumericScore);
        }

        Integer scoreScoreOneToFive = entity.getScore_ScoreOneToFive();
        if (scoreScoreOneToFive != null) {
            stmt.bindLong(35, scoreScoreOneToFive);
        }

        Float scoreScoreZeroToOne = entity.getScore_ScoreZeroToOne();
        if (scoreScoreZeroToOne != null) {
            stmt.bindDouble(36, scoreScoreZeroToOne);
        }

        Boolean scoreScoreFromSentiment = entity.getScore_ScoreFromSentiment();
        if (scoreScoreFromSentiment != null) {
            stmt.bindLong(37, scoreScoreFromSentiment ? 1L: 0L);
        }

        // Box color and score text, parameters 38 and 39, are stored as strings unchanged.
        String scoreScoreBoxColor = entity.getScore_ScoreBoxColor();
        if (scoreScoreBoxColor != null) {
            stmt.bindString(38, scoreScoreBoxColor);
        }

        String scoreScoreScoreText = entity.getScore_ScoreScoreText();
        if (scoreScoreScoreText != null) {
            stmt.bindString(39, scoreScoreScoreText);
        }

        // hasMainScore, mmPartialData and isSocialMediaEnabled follow the same 1-or-0 rule as the
        // other Boolean fields, with null leaving the column NULL.
        Boolean hasMainScore = entity.getHasMainScore();
        if (hasMainScore != null) {
            stmt.bindLong(40, hasMainScore ? 1L: 0L);
        }

        // alertAssignedToPrompt through companyName, parameters 41 to 45, are TEXT columns bound
        // the same way.
        String alertAssignedToPrompt = entity.getAlertAssignedToPrompt();
        if (alertAssignedToPrompt != null) {
            stmt.bindString(41, alertAssignedToPrompt);
        }

        String commentsSummary = entity.getCommentsSummary();
        if (commentsSummary != null) {
            stmt.bindString(42, commentsSummary);
        }

        String scoreFieldName = entity.getScoreFieldName();
        if (scoreFieldName != null) {
            stmt.bindString(43, scoreFieldName);
        }

        String dateFieldName = entity.getDateFieldName();
        if (dateFieldName != null) {
            stmt.bindString(44, dateFieldName);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(45, companyName);
        }

        Boolean mmPartialData = entity.getMmPartialData();
        if (mmPartialData != null) {
            stmt.bindLong(46, mmPartialData ? 1L: 0L);
        }

        Boolean isSocialMediaEnabled = entity.getIsSocialMediaEnabled();
        if (isSocialMediaEnabled != null) {
            stmt.bindLong(47, isSocialMediaEnabled ? 1L: 0L);
        }

        // mmNextId, parameter 48, is read back with getLong at offset + 47.
        Long mmNextId = entity.getMmNextId();
        if (mmNextId != null) {
            stmt.bindLong(48, mmNextId);
        }

        // displayName is the last column: parameter 49 here and offset + 48 in both readEntity
        // methods, matching the 49 columns of createTable.
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(49, displayName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the row's offset. isNull is checked first so that a NULL
        // comes back as null and never goes through getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Response readEntity(Cursor cursor, int offset) {
        // Builds a new Response from the row by passing all 49 column values positionally, in
        // column order. The constructor's parameter order has to match this, or values land in the
        // wrong fields with no error wherever the types agree. offset is the cursor position where
        // this table's first column sits, so the same code reads a row whose columns start at 0 or
        // later.
        Response entity = new Response( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filterData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alert_AlertAssignee
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alert_AlertAssigneeType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alert_AlertBriefName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alert_AlertClosed
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // alert_AlertCreation
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // alert_AlertDescription
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // alert_AlertKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // alert_AlertName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // alert_AlertResolved
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // alert_AlertStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // alert_AlertStatusShortName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // alert_AlertStatusClass
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // read
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // datetime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // email
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // fullName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // comments
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // surveySubject
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // unitId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // unitName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // reply
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // source_SourceSocialNetworkSite
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // source_SourceName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // source_SourceIconUrl
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // source_SourceUsesSentiment
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // score_ScoreZeroToHundred
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // score_ScoreMaxScore
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // score_ScoreName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // score_ScoreScore
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // score_ScoreShortScore
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // score_ScoreNumericScore
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // score_ScoreOneToFive
            cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35), // score_ScoreZeroToOne
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // score_ScoreFromSentiment
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // score_ScoreBoxColor
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // score_ScoreScoreText
            cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0, // hasMainScore
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // alertAssignedToPrompt
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // commentsSummary
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // scoreFieldName
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // dateFieldName
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // companyName
            cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // mmPartialData
            cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // isSocialMediaEnabled
            cursor.isNull(offset + 47) ? null : cursor.getLong(offset + 47), // mmNextId
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48) // displayName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Response entity, int offset) {
        // Refreshes an existing entity from the row instead of building a new one. Every field is
        // set, so a NULL column clears the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFilterData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlert_AlertAssignee(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlert_AlertAssigneeType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlert_AlertBriefName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlert_AlertClosed(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlert_AlertCreation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlert_AlertDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlert_AlertKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAlert_AlertName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAlert_AlertResolved(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAlert_AlertStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAlert_AlertStatusShortName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAlert_AlertStatusClass(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // getShort(...) != 0 maps 1 to true and 0 to false, the reverse of the 1L or 0L written by
        // bindValues.
        entity.setRead(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setDatetime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFullName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setComments(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSurveySubject(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // unitId is read with getLong at offset + 21, matching bindLong at parameter 22.
        entity.setUnitId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setUnitName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setReply(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSource_SourceSocialNetworkSite(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setSource_SourceName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSource_SourceIconUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSource_SourceUsesSentiment(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setScore_ScoreZeroToHundred(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setScore_ScoreMaxScore(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setScore_ScoreName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setScore_ScoreScore(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setScore_ScoreShortScore(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Score floats and ints use the same getters as the other readEntity, so both paths give
        // equal values for one row.
        entity.setScore_ScoreNumericScore(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setScore_ScoreOneToFive(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setScore_ScoreZeroToOne(cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35));
        entity.setScore_ScoreFromSentiment(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        entity.setScore_ScoreBoxColor(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setScore_ScoreScoreText(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        // hasMainScore at offset + 39 is read as a Boolean with the same non-zero rule.
        entity.setHasMainScore(cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0);
        entity.setAlertAssignedToPrompt(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setCommentsSummary(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setScoreFieldName(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setDateFieldName(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setCompanyName(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setMmPartialData(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setIsSocialMediaEnabled(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        entity.setMmNextId(cursor.isNull(offset + 47) ? null : cursor.getLong(offset + 47));
        // The offsets here must stay the same as in the constructor call above and one less than
        // the indices in bindValues.
        entity.setDisplayName(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Response entity, long rowId) {
        // Receives the rowid SQLite assigned on insert. Because _id is that rowid, storing it as
        // the id ties the entity to its row, and returning it hands the same value to the base
        // class as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Response entity) {
        // A null entity gives a null key instead of throwing, and an entity that has not been
        // inserted and has no id also gives null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Answers a fixed true for every entity of this table; the answer does not depend on any
        // entity's state.
        return true;
    }

}
