/*
 * Asks the session's mapi to change the language on a background thread, then reports the outcome
 * to an optional listener on the UI thread. The worker returns any caught MapiException rather
 * than throwing it, so onPostExecute gets null for success or the exception for failure.
 */
package unnamed;

import android.os.AsyncTask;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.ExpressSession.ExpressLoginListener;

public class LanguageChangeTask extends AsyncTask<Void, Void, MapiException> {

	final ExpressSession session;
	private final String language;
	private final ExpressSession.ExpressLoginListener listener;

	public LanguageChangeTask(ExpressSession session, String language, ExpressLoginListener listener) {
		super();
		this.session = session;
		this.language = language;
		this.listener = listener;
	}

	@Override
	protected MapiException doInBackground(Void... params) {
		return changeLanguageInBackground(params);
	}

	@Override
	protected void onPostExecute(MapiException e) {
		notifyResult(e);
	}

	protected MapiException changeLanguageInBackground(Void... params) {
		try {
			// When the session has no mapi, nothing is sent and the listener still hears
			// onSuccess, because the method returns null.
			if (ExpressSession.getMapiOf(session) != null) {
				ExpressSession.getMapiOf(session).changeLanguage(language);
			}
		} catch (MapiException e) {
			return e;
		}
		return null;
	}

	protected void notifyResult(MapiException e) {
		if (listener != null) {
			if (e == null) {
				listener.onSuccess();
			} else {
				listener.onError(e.getErrorCode(), e.getLocalizedMessage());
			}
		}
	}
}
