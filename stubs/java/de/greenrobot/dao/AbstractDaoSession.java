// Stand-in for greenDAO's AbstractDaoSession (de.greenrobot:greendao 2.1.0 does not fit the app's
// Database-based DAOs): the session a DaoMaster opens on a Database, holding one DAO per entity.
package de.greenrobot.dao;

import de.greenrobot.dao.database.Database;

import java.util.HashMap;
import java.util.Map;

public class AbstractDaoSession {
    private final Database db;
    private final Map<Class<?>, AbstractDao<?, ?>> entityToDao = new HashMap<>();

    public AbstractDaoSession(Database db) {
        this.db = db;
    }

    protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
        entityToDao.put(entityClass, dao);
    }

    public Database getDatabase() {
        return db;
    }
}
