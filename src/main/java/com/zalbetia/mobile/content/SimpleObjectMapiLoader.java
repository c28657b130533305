package com.zalbetia.mobile.content;

import android.content.Context;

import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.support.mapi.MapiCall;

/**
 * Loader for retrieving a single object from the API.
 */
public class SimpleObjectMapiLoader<T> extends MapiLoader<LoaderResult<T>, T> {

	/** The cached data for this loader. */
	private T cachedResult = null;

	public SimpleObjectMapiLoader(Context context, MapiCall<T> inputCall) {
		super(context, inputCall);
	}

	/* 
	 * @see android.support.v4.content.AsyncTaskLoader#loadInBackground()
	 */
	@Override
	public LoaderResult<T> loadInBackground() {
		LoaderResult<T> result;
		try {
			// Whatever onDataLoaded returns becomes the cache. If it returns null,
			// onGetExistingResult yields null and so does this load. If the call throws, the
			// earlier cached value is kept.
			cachedResult = onDataLoaded(performMapiCall());
			result = onGetExistingResult();
		} catch (Exception e) {
			// Any exception, including runtime ones from onDataLoaded, is wrapped in the result
			// instead of propagating.
			result = new LoaderResult<T>(e);
		}
		return result;
	}

	/**
	 * Called in between the MAPI call and use. Can be overridden by subclasses to alter the 
	 * current value. Default implementation simply returns the input.
	 */
	protected T onDataLoaded(T input) {
		return input;
	}

	/* 
	 * @see com.zalbetia.mobile.content.MapiLoader#onGetExistingResult()
	 */
	@Override
	protected LoaderResult<T> onGetExistingResult() {
		return cachedResult != null ? new LoaderResult<T>(cachedResult) : null;
	}

	/* 
	 * @see android.support.v4.content.Loader#onReset()
	 */
	@Override protected void onReset() {
		super.onReset();
		cachedResult = null;
	}
}
