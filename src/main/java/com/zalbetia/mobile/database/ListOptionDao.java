/*
 * Maps ListOption models to the ListOption table on top of BaseDao's generic CRUD. It adds deletes
 * and a selection reset scoped by survey id and list name. A unique index created with the table
 * keeps surveyId, listName and value unique together. onUpgrade creates the table only when the
 * upgrade range reaches version 18. Reading a cursor skips any column missing from it.
 */
package com.zalbetia.mobile.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ListOption;

import net.sqlcipher.database.SQLiteDatabase;

public class ListOptionDao extends BaseDao<ListOption> implements IDbConstants {

    public final static String TABLE_NAME = "ListOption";
    public final static String COLUMN_surveyId = "surveyId";
    public final static String COLUMN_listName = "listName";
    public final static String COLUMN_label = "label";
    public final static String COLUMN_value = "value";
    public final static String COLUMN_isSelected = "isSelected";
    public final static String COLUMN_position = "position";
    public final static String COLUMN_isLastOption = "isLastOption";

    /**
     * This order is the projection used by BaseDao's fetch queries; _id comes first so
     * BaseDao.asModel can read the row id.
     */
    public static final String[] COLUMN_NAME_ARRAY =
            {IDbConstants.COLUMN_ROWID, COLUMN_surveyId, COLUMN_listName, COLUMN_label,
                    COLUMN_value, COLUMN_isSelected, COLUMN_position, COLUMN_isLastOption};

    /**
     * Because of this index, a second option with the same surveyId, listName and value makes
     * insertOrThrow fail, or replaces the old row when create is called with replaceOnConflict
     * true.
     */
    private static final String[] createIndexStatements = {
            "CREATE UNIQUE INDEX IF NOT EXISTS IDXQ_1 ON " + TABLE_NAME + " ( " + COLUMN_surveyId + ", " +
                    COLUMN_listName + ", " +
                    COLUMN_value + ")"
    };

    /**
     * onCreate runs every statement in this array after creating the table.
     */
    private static final String[] indexStatements = createIndexStatements;

    public final static String WHERE_SURVEY_ID = COLUMN_surveyId + " = ?";

    public final static String WHERE_SURVEY_ID_AND_LIST_NAME = COLUMN_surveyId + " = ? AND " + COLUMN_listName + " = ?";

    static public final ListOptionDao Instance = new ListOptionDao();

    /**
     * Returns how many rows were removed; 0 when the survey has no options.
     */
    public long deleteForSurveyId(long surveyId) {
        String[] args = {String.valueOf(surveyId)};
        return getDatabase().delete(getTableName(), WHERE_SURVEY_ID, args);
    }

    /**
     * Narrower than deleteForSurveyId: only the options of one named list within the survey.
     */
    public long deleteForSurveyIdAndListName(long surveyId, String listName) {
        String[] args = {String.valueOf(surveyId), listName};
        return getDatabase().delete(getTableName(), WHERE_SURVEY_ID_AND_LIST_NAME, args);
    }

    // clears isSelected flag for list options of a particular question.
    public long clearIsSelectedForSurveyIdAndListName(long surveyId, String listName) {
        // Only isSelected is written, so other columns of the matched rows keep their values.
        // asModel reads it back as true only when the stored integer is nonzero.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_isSelected, false);
        String[] args = {String.valueOf(surveyId), listName};
        // Returns the number of rows reset; 0 when none match.
        return getDatabase().update(getTableName(), cv, WHERE_SURVEY_ID_AND_LIST_NAME, args);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Integer columns, including the two boolean flags, default to 0, so a row inserted
        // without them reads back as false or 0.
        String create =
                "create table " + TABLE_NAME + " (" + IDbConstants.COLUMN_ROWID + " integer primary key autoincrement, " +
                        COLUMN_surveyId + " integer default 0, " +
                        COLUMN_listName + " text, " +
                        COLUMN_label + " text, " +
                        COLUMN_value + " text, " +
                        COLUMN_isSelected + " integer default 0, " +
                        COLUMN_position + " integer default 0, " +
                        COLUMN_isLastOption + " integer default 0" + ");";
        MLog.d(create);
        db.execSQL(create);

        // The index must come after the table it refers to.
        for (String createIndexStatement : indexStatements) {
            db.execSQL(createIndexStatement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MLog.d("Upgrading database from version " + oldVersion + " to "
                + newVersion + ", old data is preserved");

        // Upgrading from one version to the next one up
        // If upgrading from an old version, iterate the specific versions upgrading
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            // Each intermediate version is visited in turn. Going from 16 to 18 visits 17, which
            // has no case, then 18, which creates the table. Going from 18 to 19 creates nothing.
            switch (i) {
                case 18:
                    // V18 - Create ListOption table.
                    onCreate(db);
                    break;
            }
        }
    }

    @Override
    public String[] getColumnNameArray() {
        return COLUMN_NAME_ARRAY;
    }

    @Override
    public ContentValues asContentValues(ListOption loi) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_surveyId, loi.getSurveyId());
        cv.put(COLUMN_listName, loi.getListName());
        cv.put(COLUMN_label, loi.getLabel());
        cv.put(COLUMN_value, loi.getValue());
        // Booleans go in as integers and come back through the nonzero checks in asModel.
        cv.put(COLUMN_isSelected, loi.isSelected());
        cv.put(COLUMN_position, loi.getPosition());
        cv.put(COLUMN_isLastOption, loi.isLastOption());
        return cv;
    }

    @Override
    public ListOption asModel(Cursor cursor) {
        // The base class sets the id from _id first; each later field is read only when its column
        // is in the cursor, so a narrower projection leaves those fields at ListOption's defaults.
        ListOption model = super.asModel(new ListOption(), cursor);
        if ((null != cursor) && (null != model)) {
            int colIdx = cursor.getColumnIndex(COLUMN_surveyId);
            if (-1 != colIdx) {
                model.setSurveyId(cursor.getLong(colIdx));
            }
            colIdx = cursor.getColumnIndex(COLUMN_listName);
            if (-1 != colIdx) {
                model.setListName(cursor.getString(colIdx));
            }
            colIdx = cursor.getColumnIndex(COLUMN_label);
            if (-1 != colIdx) {
                model.setLabel(cursor.getString(colIdx));
            }
            colIdx = cursor.getColumnIndex(COLUMN_value);
            if (-1 != colIdx) {
                model.setValue(cursor.getString(colIdx));
            }
            colIdx = cursor.getColumnIndex(COLUMN_isSelected);
            if (-1 != colIdx) {
                // Any nonzero stored value counts as selected.
                model.setIsSelected(cursor.getInt(colIdx) != 0);
            }
            colIdx = cursor.getColumnIndex(COLUMN_position);
            if (-1 != colIdx) {
                model.setPosition(cursor.getInt(colIdx));
            }
            colIdx = cursor.getColumnIndex(COLUMN_isLastOption);
            if (-1 != colIdx) {
                model.setIsLastOption(cursor.getInt(colIdx) != 0);
            }
        }
        return model;
    }

}
