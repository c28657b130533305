/*
 * Answers session and login questions and forwards session work to an ExpressSession. Session
 * state lives in ISessionProvider and user details in IUserInfoProvider, and login is judged from
 * both together. Calls that need the ExpressSession go through resolveExpressSession. That method
 * prefers one set by setExpressSession and otherwise asks ExpressSession.Provider for the
 * context's instance, so setExpressSession never has to be called first.
 */
package com.zalbetia.mobile.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.ISessionProvider;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;

import java.util.List;

import javax.inject.Inject;

public class SessionHelper implements ISessionHelper {

    /**
     * Optional override; while it is null, every forwarded call uses the provider's instance.
     */
    @Nullable
    private ExpressSession expressSession;
    @NonNull
    private final Context context;
    @NonNull
    private final ISessionProvider sessionProvider;
    @NonNull
    private final IUserInfoProvider userInfoProvider;

    @Inject public SessionHelper(Context context, ISessionProvider sessionProvider, IUserInfoProvider userInfoProvider) {
        MLog.d("DI SessionHelper(Context context)");

        this.context = context;
        this.sessionProvider = sessionProvider;
        this.userInfoProvider = userInfoProvider;
    }

    @Override
    public void setExpressSession(@Nullable ExpressSession expressSession) {
        this.expressSession = expressSession;
    }

    @Override
    @Nullable
    public Session getSession() {
        return sessionProvider.getSession();
    }

    @Override
    public void setSession(@Nullable Session session) {
        if (session != null) {
            // Applies the session's language to the app before the session is stored; a null
            // session clears the stored one without touching the language.
            LocaleUtils.updateApplicationLanguage(context, session.getLanguage());
        }

        sessionProvider.setSession(session);
    }

    @Override
    @Nullable
    public String getCurrentWorkspaceName() {
        return resolveExpressSession().getCurrentWorkspaceName();
    }

    @Override
    @Nullable
    public String getPrimaryWorkspaceName() {
        // Stays null unless a session exists and the user info has a primary workspace; what gets
        // returned is that workspace's id.
        String primaryWorkspaceName = null;
        if (isSessionSet()) {
            final UserInfo userInfo = userInfoProvider.getUserInfo();
            if (userInfo != null && userInfo.getPrimaryWorkspace() != null) {
                primaryWorkspaceName = userInfo.getPrimaryWorkspace().getId();
            }
        }
        return primaryWorkspaceName;
    }

    @Override
    public boolean ensureLoggedIn() {
        boolean isLoggedIn;
        if (!isLoggedIn()) {
            // Starts the login flow and reports false at once; the result does not wait for login
            // to finish.
            resolveExpressSession().startLogin(null);
            isLoggedIn = false;
        } else {
            isLoggedIn = true;
        }
        return isLoggedIn;
    }

    @Override
    public boolean isSessionSet() {
        boolean sessionExists = sessionProvider.getSession() != null;
        if (!sessionExists) {
            // Logged on each miss, so isLoggedIn and getPrimaryWorkspaceName also log this when no
            // session exists.
            MLog.i("session is not in the store");
        }
        return sessionExists;
    }

    @Override
    public boolean isLoggedIn() {
        boolean sessionExists = isSessionSet();
        boolean isUserInfoEmpty = UserInfo.isEmpty(userInfoProvider.getUserInfo());
        // Both are needed: a stored session whose user info UserInfo.isEmpty reports as empty
        // still counts as logged out.
        boolean isLoggedIn = sessionExists && !isUserInfoEmpty;
        
        MLog.i("isLoggedIn: isLoggedIn = %b, isSessionSet = %b, isUserInfoEmpty = %b", isLoggedIn, sessionExists, isUserInfoEmpty);
        return isLoggedIn;
    }

    @Override
    public void clearCache(@Nullable Store workspace, @Nullable List<String> handlers) {
        resolveExpressSession().clearCache(workspace, handlers);
    }

    @Override
    public <T> T executeSync(@NonNull MapiCall<T> mapiCall) throws MapiException {
        return resolveExpressSession().executeSync(mapiCall);
    }

    @Override
    public void logout(CharSequence message) {
        resolveExpressSession().logout(message);
    }

    @NonNull
    private ExpressSession resolveExpressSession() {
        // Read on every call, so a later setExpressSession, including one with null, takes effect
        // from the next call on.
        return expressSession != null?
            expressSession :
            ExpressSession.Provider.getInstance(context);
    }
}
