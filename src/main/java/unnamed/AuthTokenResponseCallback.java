/*
 * Receives the result of an AppAuth token request, updates the held AuthState on success or drops
 * it on failure, then saves whatever remains and resolves pending authorizations with the
 * exception. Saving comes before resolving. Both steps share one catch, so a failure in either is
 * logged here rather than thrown back into AppAuth.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zalbetia.mobile.activity.AuthActivity;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.login.ZalbetiaAuth;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/** Handles the result of a token request. */
public class AuthTokenResponseCallback implements AuthorizationService.TokenResponseCallback {

  private Context context;
  private AuthState authState;
  final AuthActivity activity;

  public AuthTokenResponseCallback(
      AuthActivity activity, Context context, AuthState authState) {
    this.activity = activity;
    this.context = context;
    this.authState = authState;
  }

  /** Process the response to the token request. */
  @Override
  public void onTokenRequestCompleted(@Nullable TokenResponse tokenResponse,
      @Nullable final AuthorizationException authException) {

    if (tokenResponse != null) {
      MLog.i("Token response successful: " + tokenResponse);
      // The held state is updated in place, so this same AuthState object is the one saved below.
      authState.update(tokenResponse, authException);
    } else {
      MLog.w("token response failed");
      // With the state nulled, the save below receives null instead of the state that held the
      // earlier tokens.
      authState = null;
    }

    try {
      // save authState to storage
      ZalbetiaAuth.getInstance().saveAuthState(this.context, this.authState);

      ZalbetiaAuth.getInstance().resolvePendingAuthorizations(authException);
    } catch (Exception ex) {
      MLog.e("AuthorizationResolver failed", ex);
    }
  }
}
