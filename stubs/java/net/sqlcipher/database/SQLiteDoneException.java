// Stand-in for SQLCipher's SQLiteDoneException (its native libraries cannot be loaded on the JVM):
// thrown when a simple query finds no row. The database stand-in does not encrypt.
package net.sqlcipher.database;

import android.database.SQLException;

public class SQLiteDoneException extends SQLException {
    public SQLiteDoneException(String message) {
        super(message);
    }
}
