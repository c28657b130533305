/*
 * Holds the ResponseForm and Response DAOs for one session. Each session clones the master's
 * configs so its identity scope of the requested type is private to it, then builds both DAOs and
 * registers them by entity class. clear empties those in-memory scopes without touching database
 * rows.
 */
package com.zalbetia.mobile.dao;

import com.zalbetia.mobile.db.Response;
import com.zalbetia.mobile.db.ResponseForm;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig responseFormDaoConfig;
    private final DaoConfig responseDaoConfig;

    private final ResponseFormDao responseFormDao;
    private final ResponseDao responseDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so sessions do not share cached entities.
        // A DAO class missing from the map makes get return null and this line throw.
        responseFormDaoConfig = daoConfigMap.get(ResponseFormDao.class).clone();
        responseFormDaoConfig.initIdentityScope(type);

        responseDaoConfig = daoConfigMap.get(ResponseDao.class).clone();
        responseDaoConfig.initIdentityScope(type);

        responseFormDao = new ResponseFormDao(responseFormDaoConfig, this);
        responseDao = new ResponseDao(responseDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic operations can find it.
        registerDao(ResponseForm.class, responseFormDao);
        registerDao(Response.class, responseDao);
    }
    
    /**
     * Only cached entity objects are discarded; rows in the database stay.
     */
    public void clear() {
        responseFormDaoConfig.getIdentityScope().clear();
        responseDaoConfig.getIdentityScope().clear();
    }

    public ResponseFormDao getResponseFormDao() {
        return responseFormDao;
    }

    public ResponseDao getResponseDao() {
        return responseDao;
    }

}
