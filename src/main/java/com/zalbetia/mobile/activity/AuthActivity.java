package com.zalbetia.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.login.ZalbetiaAuth;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;

import unnamed.AuthTokenResponseCallback;

/**
 * Target of the completion and cancel PendingIntents that ZalbetiaAuth hands to AppAuth. AppAuth
 * receives the com.zalbetia.mobile://oauth/callback redirect and starts this activity with the
 * authorization response or exception as extras. A response is exchanged for tokens, and
 * AuthTokenResponseCallback saves the AuthState and resolves the waiting logins; a failure or a
 * cancel resolves them at once. The activity has no UI and finishes straight away.
 */
public class AuthActivity extends Activity {

    private AuthorizationService authService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAuthorizationResult(getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        if (authService != null) {
            authService.dispose();
            authService = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAuthorizationResult(intent);
        finish();
    }

    private void handleAuthorizationResult(Intent intent) {
        if (intent == null) {
            return;
        }
        AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
        AuthorizationException exception = AuthorizationException.fromIntent(intent);

        if (response != null) {
            MLog.i("Authorization code received, exchanging it for tokens");
            if (authService == null) {
                authService = new AuthorizationService(getApplicationContext());
            }
            authService.performTokenRequest(response.createTokenExchangeRequest(),
                    new AuthTokenResponseCallback(this, getApplicationContext(), new AuthState(response, exception)));
        } else {
            MLog.w("Authorization failed or was cancelled: " + exception);
            try {
                ZalbetiaAuth.getInstance().resolvePendingAuthorizations(exception);
            } catch (MapiException ex) {
                MLog.e(ex, "AuthorizationResolver failed");
            }
        }
    }
}
