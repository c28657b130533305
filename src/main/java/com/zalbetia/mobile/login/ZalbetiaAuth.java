/*
 * Runs an OAuth 2 authorization-code login through AppAuth and reports its outcome to queued
 * callbacks. login builds the request, launches the flow with AuthActivity as both completion and
 * cancel target, then queues the caller's resolver; a later call to resolvePendingAuthorizations
 * drains that queue with success or a coded error. Session state is kept through
 * ZalbetiaAuthStore, and fetchFreshAccessToken blocks for a token handed back through a one-slot
 * queue by a refresh thread.
 */
package com.zalbetia.mobile.login;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.activity.AuthActivity;
import com.zalbetia.mobile.log.MLog;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import unnamed.TokenRefreshThread;

public class ZalbetiaAuth {

    /**
     * Returned by fetchFreshAccessToken whenever no token arrives in time or the wait is
     * interrupted.
     */
    public static final String INVALID_ACCESS_TOKEN = "";

    /**
     * An error occurred during authorization.
     */
    public static final int AUTHORIZATION_ERROR = 3;
    /**
     * User cancelled the authorization window.
     */
    public static final int AUTHORIZATION_CANCELLED = -3;
    /**
     * Authorization denied.
     */
    public static final int AUTHORIZATION_DENIED = -4;

    /**
     * Invalid session
     */
    public static final int INVALID_SESSION = 8;

    /**
     * Created at class load; the private constructor keeps this the only instance.
     */
    private static ZalbetiaAuth instance = new ZalbetiaAuth();
    /**
     * Resolvers waiting for a login to finish; a concurrent queue, so login and resolution may run
     * on different threads.
     */
    private ConcurrentLinkedQueue<AuthorizationResolver> resolverQueue;

    private ZalbetiaAuth() {
        resolverQueue = new ConcurrentLinkedQueue<>();
    }

    @NonNull
    public static ZalbetiaAuth getInstance() {
        return instance;
    }

    @NonNull
    private AuthorizationServiceConfiguration createConfiguration(String authEndpoint, String tokenEndpoint) {
        final Uri authEndpointUri = Uri.parse(authEndpoint);
        final Uri tokenEndpointUri = Uri.parse(tokenEndpoint);
        return new AuthorizationServiceConfiguration(authEndpointUri, tokenEndpointUri, null);
    }

    private void performAuthorization(Context context, AuthorizationRequest request) {
        final AuthorizationService authService = new AuthorizationService(context);
        final Intent completeIntent = new Intent(context, AuthActivity.class);
        final Intent cancelIntent = new Intent(context, AuthActivity.class);
        // Both PendingIntents open AuthActivity and use the request's hash as their request code,
        // so completion and cancellation arrive at the same activity.
        authService.performAuthorizationRequest(request, PendingIntent.getActivity(context, request.hashCode(), completeIntent, 0),
                PendingIntent.getActivity(context, request.hashCode(), cancelIntent, 0));
        // The service is disposed right after launching; the result comes back later through those
        // PendingIntents rather than through this object.
        authService.dispose();
    }

    /**
     * Each queued resolver is removed and called once: with true and null when ex is null,
     * otherwise with false and a RuntimeException whose message is the code, "-3" for a user or
     * program cancel and "3" for any other error.
     */
    public void resolvePendingAuthorizations(@Nullable AuthorizationException ex) throws MapiException {
        // If a resolver throws MapiException the loop stops and the resolvers after it stay queued
        // for the next call.
        while (!resolverQueue.isEmpty()) {
            AuthorizationResolver resolver = resolverQueue.poll();
            // poll can still return null if another thread drained the queue after the isEmpty
            // check.
            if (resolver == null) {
                break;
            }

            if (ex != null) {
                if (AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW.equals(ex)
                        || AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.equals(ex)) {
                    resolver.resolveAuthorization(false, new RuntimeException(String.valueOf(AUTHORIZATION_CANCELLED)));
                } else {
                    resolver.resolveAuthorization(false, new RuntimeException(String.valueOf(AUTHORIZATION_ERROR)));
                }
            } else {
                resolver.resolveAuthorization(true, null);
            }
        }
    }

    public void login(@NonNull final Context context,
                      @NonNull final String authEndpoint,
                      @NonNull final String tokenEndpoint,
                      @NonNull final String redirectUri,
                      @NonNull final String clientId,
                      @Nullable final HashMap<String, String> additionalParameters,
                      @NonNull final AuthorizationResolver resolver) {

        final AuthorizationServiceConfiguration serviceConfiguration = createConfiguration(authEndpoint, tokenEndpoint);
        final Uri redirect = Uri.parse(redirectUri);
        String responseType = "code";

        // The login prompt asks the server to authenticate the user again even when a session
        // already exists; additionalParameters may be null.
        AuthorizationRequest request = new AuthorizationRequest.Builder(
                serviceConfiguration,
                clientId,
                responseType,
                redirect)
                .setAdditionalParameters(additionalParameters)
                .setPrompt("login")
                .build();

        performAuthorization(context, request);

        // The resolver is queued only after the flow is launched and waits there until
        // resolvePendingAuthorizations runs.
        resolverQueue.add(resolver);

        MLog.d("Initiated login flow");
    }


    /**
     * True whenever ZalbetiaAuthStore holds or can load an AuthState, whatever the state of its
     * tokens.
     */
    public boolean isLoggedIn(Context context) {
        MLog.i("Verifying existing session");
        // TODO: could perform a token exchange here to see if an active session exists
        return ZalbetiaAuthStore.getInstance().getAuthState(context) != null;
    }

    public void saveAuthState(@NonNull final Context context, AuthState authState) {
        ZalbetiaAuthStore.getInstance().setAuthState(context, authState);
    }

    /**
     * Fetch latest valid OAuth 2 access token
     *
     * @param context context
     * @return Latest valid access token or empty string if none could be retrieved
     */
    public String fetchFreshAccessToken(final Context context) {
        // The thread receives this queue; poll takes the first value it supplies or gives up after
        // 15 seconds.
        BlockingQueue<String> queue = new ArrayBlockingQueue<>(1);

        String accessToken;
        try {
            new TokenRefreshThread(this, context, queue).start();
            accessToken = queue.poll(15, TimeUnit.SECONDS);
            // poll returns null on timeout, so callers always get a string, never null.
            if (accessToken == null) {
                accessToken = INVALID_ACCESS_TOKEN;
            }
        } catch (InterruptedException e) {
            MLog.e(e, "Error retrieving access code");
            accessToken = INVALID_ACCESS_TOKEN;
        }

        return accessToken;
    }
}
