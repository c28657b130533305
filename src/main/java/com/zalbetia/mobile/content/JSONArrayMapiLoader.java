/*
 * Loads a JSON array through the inherited MAPI call on a background thread, converts each
 * non-null element into the element class with GsonUtil, and keeps only the elements the optional
 * predicate accepts. loadInBackground runs doLoad and wraps either the list or a JSON/MAPI
 * exception in a LoaderResult. A successful list is kept in cachedResult, so
 * MapiLoader.onStartLoading can deliver it again through onGetExistingResult without calling the
 * backend. onReset drops that list, so the next start loads again.
 */
package com.zalbetia.mobile.content;

import android.content.Context;

import com.zalbetia.common.Functions.Predicate;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.MapiCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loader to load an {@link JSONArray} from the API which gets translated into a list of Objects.
 * Items rejected by the filter are removed from the final list.
 */
public class JSONArrayMapiLoader<T> extends MapiLoader<LoaderResult<List<T>>, JSONArray> {


	/**
	 * Null means every converted element is kept.
	 */
	private Predicate<T> filter;

	/**
	 * Target type handed to GsonUtil for each array element.
	 */
	private final Class<T> elementClass;

	/** The cached data for this loader. */
	private List<T> cachedResult;


	public JSONArrayMapiLoader(Context context, final MapiCall<JSONArray> inputCall, final Class<T> elementClass) {
		// Delegates with a null filter, so no element is dropped.
		this(context, inputCall, elementClass, null);
	}

	public JSONArrayMapiLoader(Context context, final MapiCall<JSONArray> inputCall, final Class<T> elementClass, Predicate<T> conversionFilter) {
		super(context, inputCall);
		this.elementClass = elementClass;
		this.filter = conversionFilter;
		// A null cache makes onGetExistingResult return null on the first start, so MapiLoader
		// forces a load.
		this.cachedResult = null;
	}

	/*
	 * @see android.support.v4.content.AsyncTaskLoader#loadInBackground()
	 */
	@Override
	public LoaderResult<List<T>> loadInBackground() {
		LoaderResult<List<T>> result;
		try {
			// The cache is replaced only when doLoad returns; if it throws, any earlier cached
			// list stays in place.
			cachedResult = doLoad();
			result = new LoaderResult<>(cachedResult);
		} catch (JSONException e) {
			// Failures come back inside the result rather than being thrown, so callers must check
			// the LoaderResult for an error.
			result = new LoaderResult<>(e);
		} catch (MapiException e) {
			result = new LoaderResult<>(e);
		}
		return result;
	}

	/**
	 * The actual work of the loader. Exposed for subclasses.
	 */
	@SuppressWarnings("unchecked")
	protected List<T> doLoad() throws JSONException,MapiException {
		try {
			JSONArray jsonResult = (JSONArray)performMapiCall();
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < jsonResult.length(); i++) {
                // JSON nulls are skipped, so an array of an object, null and another object gives
                // two items; a non-object element makes getJSONObject throw.
                if (!jsonResult.isNull(i)) {
                    T data = GsonUtil.fromJson(jsonResult.getJSONObject(i).toString(), elementClass);
                    // The filter sees the converted object, not the raw JSON.
                    if (filter == null || filter.apply(data)) {
                        list.add(data);
                    }
                }
			}

			return list;
		} catch (JSONException e) {
			// Logs, then rethrows so loadInBackground turns it into an error result; MapiException
			// passes through without this log.
			MLog.e(e, "Exception generating results");
			throw e;
		} 
	}

	/*
	 * @see com.zalbetia.mobile.content.MapiLoader#onGetExistingResult()
	 */
	@Override
	protected LoaderResult<List<T>> onGetExistingResult() {
		// Wraps the same list in a new LoaderResult on each call, and gives null while nothing has
		// loaded.
		return cachedResult != null ? new LoaderResult<List<T>>(cachedResult) : null;
	}

	@Override
	protected void onReset() {
		super.onReset();

		// With the cache cleared, the next onStartLoading finds no existing result and forces
		// loadInBackground.
		cachedResult = null;
	}
}
