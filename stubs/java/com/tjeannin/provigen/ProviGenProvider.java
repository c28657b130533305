// Stand-in for ProviGen's ProviGenProvider. The served ProviGen-lib 2.0.1 lacks OpenHelper,
// ProviGenSQLCipherOpenHelper and the database types the app uses (its openHelper returns an
// SQLiteOpenHelper). A ContentProvider built from contract classes: each contract's @ContentUri Uri
// names its table (the last path segment) and its @Column String constants name the columns (_id,
// from ProviGenBaseContract, is the primary key). On first use it creates each table if missing and
// adds the columns a table lacks. It serves query/insert/update/delete on <uri> (all rows) and
// <uri>/# (one row by _id), and tells the ContentResolver of each change.
package com.tjeannin.provigen;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;
import com.tjeannin.provigen.database.Database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ProviGenProvider extends ContentProvider {

    private static final int DIR = 0;
    private static final int ITEM = 1;

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<Contract> contracts = new ArrayList<>();
    private OpenHelper openHelper;
    private boolean tablesReady;

    public abstract OpenHelper openHelper(Context context);

    public abstract Class[] contractClasses();

    @Override
    public boolean onCreate() {
        Class[] classes = contractClasses();
        for (int i = 0; i < classes.length; i++) {
            Contract contract = new Contract(classes[i]);
            contracts.add(contract);
            uriMatcher.addURI(contract.uri.getAuthority(), contract.table, i * 2 + DIR);
            uriMatcher.addURI(contract.uri.getAuthority(), contract.table + "/#", i * 2 + ITEM);
        }
        openHelper = openHelper(getContext());
        return true;
    }

    private synchronized Database writableDb() {
        Database db = openHelper.getWritableDb();
        // The provider builds each table, or adds its missing columns, on its first database use;
        // in ProviGen, its own open helper does this in onCreate and onUpgrade.
        if (!tablesReady) {
            for (Contract contract : contracts) {
                contract.createOrUpdateTable(db);
            }
            tablesReady = true;
        }
        return db;
    }

    private synchronized Database readableDb() {
        if (!tablesReady) {
            writableDb();
        }
        return openHelper.getReadableDb();
    }

    private int match(Uri uri) {
        int code = uriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return code;
    }

    private Contract contractOf(int code) {
        return contracts.get(code / 2);
    }

    private static String withId(String selection) {
        return ProviGenBaseContract._ID + " = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] withIdArg(String id, String[] selectionArgs) {
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = id;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        Contract contract = contractOf(code);
        String base = code % 2 == ITEM ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
        return base + "vnd." + contract.uri.getAuthority() + "." + contract.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        Contract contract = contractOf(code);
        Cursor cursor;
        if (code % 2 == ITEM) {
            cursor = readableDb().query(contract.table, projection, withId(selection),
                    withIdArg(uri.getLastPathSegment(), selectionArgs), null, null, sortOrder);
        } else {
            cursor = readableDb().query(contract.table, projection, selection, selectionArgs, null, null, sortOrder);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        if (code % 2 == ITEM) {
            throw new IllegalArgumentException("Insert into a single row uri " + uri);
        }
        Contract contract = contractOf(code);
        long rowId = writableDb().insert(contract.table, null, values);
        if (rowId == -1) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(contract.uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        Contract contract = contractOf(code);
        int count;
        if (code % 2 == ITEM) {
            count = writableDb().update(contract.table, values, withId(selection),
                    withIdArg(uri.getLastPathSegment(), selectionArgs));
        } else {
            count = writableDb().update(contract.table, values, selection, selectionArgs);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        Contract contract = contractOf(code);
        int count;
        if (code % 2 == ITEM) {
            count = writableDb().delete(contract.table, withId(selection),
                    withIdArg(uri.getLastPathSegment(), selectionArgs));
        } else {
            count = writableDb().delete(contract.table, selection, selectionArgs);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** A contract class read once: its uri, table and typed columns. */
    private static final class Contract {
        final Uri uri;
        final String table;
        final Map<String, String> columns = new LinkedHashMap<>();

        Contract(Class<?> contractClass) {
            Uri contentUri = null;
            try {
                for (Field field : contractClass.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    if (field.isAnnotationPresent(ContentUri.class)) {
                        contentUri = (Uri) field.get(null);
                    }
                    Column column = field.getAnnotation(Column.class);
                    if (column != null) {
                        columns.put((String) field.get(null), column.value());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Unreadable contract " + contractClass.getName(), e);
            }
            if (contentUri == null) {
                throw new IllegalArgumentException(contractClass.getName() + " has no @ContentUri field");
            }
            // _id first, whatever order the fields come in.
            String idType = columns.remove(ProviGenBaseContract._ID);
            if (idType != null) {
                Map<String, String> ordered = new LinkedHashMap<>();
                ordered.put(ProviGenBaseContract._ID, idType);
                ordered.putAll(columns);
                columns.clear();
                columns.putAll(ordered);
            }
            uri = contentUri;
            table = contentUri.getLastPathSegment();
        }

        void createOrUpdateTable(Database db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (")
                    .append(ProviGenBaseContract._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, String> column : columns.entrySet()) {
                if (!column.getKey().equals(ProviGenBaseContract._ID)) {
                    sql.append(", \"").append(column.getKey()).append("\" ").append(column.getValue());
                }
            }
            db.execSQL(sql.append(')').toString());

            Set<String> present = new HashSet<>();
            Cursor info = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                int nameIndex = info.getColumnIndexOrThrow("name");
                while (info.moveToNext()) {
                    present.add(info.getString(nameIndex).toUpperCase(java.util.Locale.US));
                }
            } finally {
                info.close();
            }
            for (Map.Entry<String, String> column : columns.entrySet()) {
                if (!present.contains(column.getKey().toUpperCase(java.util.Locale.US))) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column.getKey() + "\" " + column.getValue());
                }
            }
        }
    }
}
