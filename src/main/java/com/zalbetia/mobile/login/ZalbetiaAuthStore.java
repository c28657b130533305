/*
 * Holds the current AppAuth AuthState in memory and persists it as JSON under the "authState" key
 * of the app Store, so a session can be restored after the in-memory copy is gone.
 */
package com.zalbetia.mobile.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalbetia.mobile.model.Store;

import net.openid.appauth.AuthState;

import org.json.JSONException;

public class ZalbetiaAuthStore {

    private static ZalbetiaAuthStore instance = new ZalbetiaAuthStore();

    private AuthState authState;

    private ZalbetiaAuthStore() {

    }

    public static ZalbetiaAuthStore getInstance() {
        return instance;
    }

    public void setAuthState(final Context context, @Nullable AuthState authState) {
        this.authState = authState;
        Store.Provider.getInstance(context).write("authState", authState == null ? null : authState.jsonSerializeString());
    }

    @Nullable
    public AuthState getAuthState(@NonNull final Context context) {
        // The in-memory state wins; otherwise the persisted JSON is parsed on every call, since
        // the parsed result is not assigned back to the field.
        AuthState authState = null;
        if (this.authState != null) {
            authState = this.authState;
        } else {
            String jsonString = Store.Provider.getInstance(context).readJson("authState");
            if (jsonString != null && !jsonString.isEmpty()) {
                try {
                    authState = AuthState.jsonDeserialize(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return authState;
    }

}
