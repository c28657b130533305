/*
 * Stores events as rows of the SQLite Events table and reads them back through an EventMapper.
 * Each row holds an insert time, the event's source name and the mapped JSON. Reads rebuild events
 * from the _id and JSON columns, and remove deletes by that _id, so only events obtained from
 * reads can be removed. Read failures are logged and return partial or sentinel results instead of
 * throwing.
 */
package com.jalsanex.logger.repository.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.logger.events.FormEvent;
import com.jalsanex.a.exception.DatabaseException;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.logger.repository.EventMapper;
import com.jalsanex.logger.repository.EventRepository;
import com.jalsanex.logger.repository.SqlQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SqliteEventRepository implements EventRepository<EventPayload> {

    private SQLiteDatabase database;
    private EventMapper<EventPayload> mapper;

    public SqliteEventRepository(SQLiteDatabase db, EventMapper<EventPayload> mapper) throws DatabaseException {

        // Both checks throw DatabaseException, which EventLogger catches to abandon its setup.
        if(db == null){
            throw new DatabaseException("DATABASE: database is NULL");
        }

        if(mapper == null){
            throw new DatabaseException("DATABASE: mapper is NULL");
        }

        database = db;
        this.mapper = mapper;
    }

    @Override
    public void add(EventPayload object) throws DatabaseException {
        // Any exception thrown while building or inserting the row is rethrown as a
        // DatabaseException carrying the original message.
        try {
            Logger.debug("EventRepository | add | Inserting event: " + object);

            // Insert event object to sqlite db
            database.insert("Events", null, toContentValues(object));
        } catch (Exception e) {
            throw new DatabaseException("EventRepository | add | Can't add event item to database, Reason: " + e.getMessage());
        }
    }

    @Override
    public void remove(EventPayload event) {
        // Only a FormEvent carries the row id, and JsonEventMapper.toEvent always returns one, so
        // events read from this table qualify; e.g. id 42 deletes the row whose _id is "42".
        if(event instanceof FormEvent) {
            int id = ((FormEvent)event).getFormId();
            Logger.debug("EventRepository | remove | Delete event with ID: " + id);
            database.delete("Events", "_id=?", new String[]{id + ""});
        } else {
            Logger.error("EventRepository | remove | Unsupported event, expect DbEvent object");
        }
    }

    @Override
    public void execute(SqlQuery query) {
        Logger.debug("EventRepository | remove | Execute query: " + query.toSql());
        // The SQL runs as given with no bound arguments, as with DeleteOldestEventsQuery.
        database.execSQL(query.toSql());
    }

    @Override
    public int size() {

        // Stays -1 when the cursor is null, has no first row, or any error occurs, which sets
        // failure apart from an empty table that counts 0.
        int size = -1;

        String query = "SELECT count(_id) as events_count" +
                " FROM Events";

        Cursor cursor = database.rawQuery(query, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("events_count");
                    size = cursor.getInt(index);
                    cursor.close();
                } else {
                    Logger.debug("EventRepository | size | Cursor is empty");
                }
            } else {
                throw new DatabaseException("Cursor is NULL");
            }
        } catch (DatabaseException e) {
            Logger.debug("EventRepository | size | " + e.getMessage());
        } catch (Exception e) {
            Logger.error("EventRepository | size | " + e.getMessage());
        }

        return size;
    }

    @Override
    public List<EventPayload> query(SqlQuery query) {
        // parseEvents closes the cursor.
        Cursor cursor = database.rawQuery(query.toSql(), null);
        return parseEvents(cursor);
    }

    private ContentValues toContentValues(EventPayload event) throws JSONException {
        // timestamp is the insert time in milliseconds since the epoch, not a time taken from the
        // event; _id is not set here and comes from the table.
        ContentValues values = new ContentValues();

        // Fill active event body: timestamp, type and event data
        values.put("timestamp", System.currentTimeMillis());
        values.put("event_type", event.getSource().name());
        values.put("event_data", mapper.toJson(event));

        return values;
    }

    private List<EventPayload> parseEvents(Cursor cursor) {
        List<EventPayload> formEventList = new ArrayList<>();

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each row becomes one event built from its _id and event_data; if any row
                        // throws, the rows already mapped are kept and the rest are skipped.
                        int formID = cursor.getInt(cursor.getColumnIndex("_id"));
                        String eventData = cursor.getString(cursor.getColumnIndex("event_data"));
                        formEventList.add(mapper.toEvent(formID, eventData));
                    } while (cursor.moveToNext());

                    cursor.close();

                } else {
                    // An empty table yields an empty list, never null.
                    Logger.debug("EventRepository | parseEventData | Cursor is empty");
                }

            } else {
                throw new DatabaseException("Cursor is NULL");
            }
        } catch (DatabaseException e) {
            Logger.error("EventRepository | parseEventData | " + e.getMessage());
        } catch (Exception e) {
            Logger.error("EventRepository | parseEventData | " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return formEventList;
    }

}
