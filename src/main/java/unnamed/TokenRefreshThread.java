/*
 * Obtains a current access token through AppAuth on its own thread and reports it on a
 * BlockingQueue. run loads the stored AuthState. If one exists, performActionWithFreshTokens
 * refreshes the tokens when needed, and its callback saves the state back, releases the
 * AuthorizationService and queues the access token. Both paths queue one string, with "" standing
 * for no state, no token or an error, so a caller can block on the queue until the result arrives.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.login.ZalbetiaAuth;
import com.zalbetia.mobile.login.ZalbetiaAuthStore;

import java.util.concurrent.BlockingQueue;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;

public class TokenRefreshThread extends Thread {

    Context context;
    final ZalbetiaAuth zalbetiaAuth;
    /**
     * The raw BlockingQueue from the constructor is stored in a typed field; only Strings are
     * added to it.
     */
    BlockingQueue<String> resultQueue;


    public TokenRefreshThread(ZalbetiaAuth zalbetiaAuth, Context context, BlockingQueue queue) {
        super();
        this.zalbetiaAuth = zalbetiaAuth;
        this.context = context;
        this.resultQueue = queue;
    }

    public void run() {
        //create authorization service
        final AuthorizationService authorizationService = new AuthorizationService(context);
        //fetch from store
        AuthState authState = ZalbetiaAuthStore.getInstance().getAuthState(context);
        if (authState != null) {
            authState.performActionWithFreshTokens(authorizationService, new AuthState.AuthStateAction() {
                @Override
                public void execute(@Nullable String accessToken, @Nullable String idToken, @Nullable AuthorizationException ex) {
                    //store it again
                    ZalbetiaAuthStore.getInstance().setAuthState(context, authState);
                    authorizationService.dispose();
                    if (ex != null) {
                        MLog.e(ex, "Zalbetia error code: " + String.valueOf(8) + " type: " + ex.type + " error description: " + ex.errorDescription + " error code: " + ex.code + " message: " + ex.getMessage());
                    }
                    String result = accessToken;
                    // An error takes precedence: even with a non-null accessToken, the result
                    // becomes "".
                    if (result == null || ex != null) {
                        result = "";
                    }
                    resultQueue.add(result);
                }
            });
        } else {
            // No stored state: release the service and queue "" at once so the waiting consumer is
            // not left blocked.
            authorizationService.dispose();
            resultQueue.add("");
        }
    }
}
