package com.zalbetia.mobile.content;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;

/**
 * Abstract {@link android.support.v4.content.Loader} class with handling of MAPI access.
 */
public abstract class MapiLoader<D,MAPIRESULT> extends AsyncTaskLoader<D> {
	protected final ExpressSession expressSession;
	private final MapiCall<MAPIRESULT> call;
	
	public MapiLoader(Context context,final MapiCall<MAPIRESULT> inputCall) {
		super(context);
		call = inputCall;
		// The session is looked up once, at construction, and is shared by every load this loader
		// runs.
		expressSession = ExpressSession.Provider.getInstance(context);
	}

	/**
	 * Does the actual MAPI call.
	 */
	protected MAPIRESULT performMapiCall() throws MapiException {
		// Blocks until the call returns. It is reached from loadInBackground, so it runs off the
		// main thread.
		return expressSession.executeSync(call);
	}

	/**
	 * Handles a request to start the Loader.
	 */
	@Override protected void onStartLoading() {
		// If we already have a result, just return it
        D result = onGetExistingResult();
        // A non-null existing result is delivered without touching the backend. Null is the only
        // signal that a load is needed.
        if (result != null) {
            deliverResult(result);
        } else {
        	// Otherwise forceLoad to schedule loadInBackground
            forceLoad();
        }
    }

	/**
	 * Gets an existing result, if available, instead of calling the backend.
	 */
	protected abstract D onGetExistingResult();
}
