/*
 * Logs in through the session's mapi on a background thread, then handles the outcome on the UI
 * thread. authenticateInBackground returns any thrown MapiException as its result.
 * handleLoginResult sends a failure to one of three paths, chosen by its type: showing an error,
 * posting a network event to the bus, or a general error report. The optional listener gets
 * onSuccess for null, or onError after the failure has been handled.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mapi.api.error.MapiException.NetworkErrorException;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.mapi.ExpressSession;

public class MapiLoginTask extends AsyncTask<Void, Void, MapiException> {

	final ExpressSession session;
	private final String username;
	private final String password;
	private final ExpressSession.ExpressLoginListener listener;
	private final String domain;
	private final String sessionKey;
	private final boolean keepSignedIn;
	private final Context context;

	public MapiLoginTask(ExpressSession express, Context context, String username, String password, String domain,
						 ExpressSession.ExpressLoginListener listener, String sessionKey, boolean keepSignedIn) {
		super();
		this.session = express;
		this.username = username;
		this.password = password;
		this.listener = listener;
		this.domain = domain;
		this.sessionKey = sessionKey;
		this.keepSignedIn = keepSignedIn;
		this.context = context;
	}

	@Override
	protected MapiException doInBackground(Void... params) {
		return authenticateInBackground(params);
	}

	@Override
	protected void onPostExecute(MapiException e) {
		handleLoginResult(e);
	}

	protected MapiException authenticateInBackground(Void... params) {
		try {
			// Only the first element of the version pair is sent, together with the fixed strings
			// below.
			String apkVersion = AndroidUtil.getVersion().first;
			ExpressSession.getMapiOf(session).authenticate(context, "mobile", "Android", "Mobile", apkVersion,
														   null,
														   username, password, domain, sessionKey, keepSignedIn);
		} catch (MapiException e) {
			return e;
		}
		return null;
	}

	protected void handleLoginResult(MapiException e) {
		if (e == null) {
			if (listener != null) {
				listener.onSuccess();
			}
		} else {
			if (e instanceof MapiException.UnsupportedApiVersionException ||
					e instanceof MapiException.UnsupportedApplicationVersionException) {
				// Unsupported API and application versions are logged and shown to the user with
				// the exception's express message.
				ExpressSession.logAndShowError(e, e.getExpressMessage(), true);
			} else if (e instanceof NetworkErrorException) {
				MLog.w("NETLOG MapiLoginAsyncTask.onPostExecute NetworkErrorException %s", e.getCause());
				MapiException.NetworkErrorException nwub = (NetworkErrorException)e;
				// With no network connection, the network error is wrapped as a
				// NoConnectionNetworkException before posting, so bus subscribers receive that
				// variant instead.
				if (!ExpressSession.checkNetworkConnected(session)) {
					nwub = MapiException.NoConnectionNetworkException.wrap(nwub);
				}
				BusProvider.INSTANCE.getBus().post(nwub);
			} else {
				ExpressSession.reportMapiError(session, e, "Performing Log in.", false);
			}

			// Runs for every failure type, after the branch above has dispatched it.
			if (listener != null) {
				listener.onError(e.getErrorCode(), e.getLocalizedMessage());
			}
		}
	}

}
