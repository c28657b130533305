package com.zalbetia.mobile.common;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;

import java.util.List;

/**
 * Defines an API for managing the user-session
 */
public interface ISessionHelper {
    void setExpressSession(ExpressSession session);
    void setSession(Session session);
    /**
     * isLoggedIn reports login state, while isSessionSet only says whether a session object was
     * set in this run.
     */
    boolean isLoggedIn();

    /**
     * Check if the session object has been set during the current execution.
     */
    boolean isSessionSet();


    String getPrimaryWorkspaceName();
    String getCurrentWorkspaceName();

    void logout(CharSequence s_ID);

    <T> T executeSync(MapiCall<T> call) throws MapiException;

    Session getSession();

    void clearCache(final Store store, final List<String> cacheKeys);

    /**
     * Reports the outcome as a boolean that callers need to check.
     */
    boolean ensureLoggedIn();
}
