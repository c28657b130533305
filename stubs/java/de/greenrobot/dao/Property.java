// Stand-in for greenDAO's Property (de.greenrobot:greendao 2.1.0 does not fit the app's
// Database-based DAOs): one column of an entity, as a DAO's Properties class lists them.
package de.greenrobot.dao;

public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }
}
