// Stand-in for SQLCipher's SQLiteStatement (its native libraries cannot be loaded on the JVM). It
// DOES NOT ENCRYPT: it hands on to a plain android.database.sqlite.SQLiteStatement, turning the
// platform's SQLiteDoneException into SQLCipher's.
package net.sqlcipher.database;

/**
 * Hands each call on to the platform SQLite statement it wraps; only the no-row error becomes
 * SQLCipher's type, while other failures stay platform exceptions rather than SQLCipher's own
 * classes.
 */
public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public String simpleQueryForString() {
        try {
            return statement.simpleQueryForString();
        } catch (android.database.sqlite.SQLiteDoneException e) {
            throw new SQLiteDoneException(e.getMessage());
        }
    }

    public long simpleQueryForLong() {
        try {
            return statement.simpleQueryForLong();
        } catch (android.database.sqlite.SQLiteDoneException e) {
            throw new SQLiteDoneException(e.getMessage());
        }
    }

    public void close() {
        statement.close();
    }
}
