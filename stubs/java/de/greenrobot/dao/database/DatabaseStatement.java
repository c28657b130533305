// Stand-in for greenDAO's DatabaseStatement (not in de.greenrobot:greendao 2.1.0): a compiled
// statement of a Database, which a DAO's bindValues fills.
package de.greenrobot.dao.database;

public interface DatabaseStatement {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);

    void clearBindings();

    void execute();

    long executeInsert();

    void close();
}
