/*
 * Builds store keys and network loaders for the ranker report, and keeps two stored collections:
 * the page indexes already loaded and the workspace's sticky response ids. Keys are a prefix plus
 * the current workspace name, optionally followed by a filter suffix and a page index. Loaded-page
 * reads and writes go through one static single-thread executor, so adds, reloads and reads run
 * one at a time in submission order. The sticky-key methods read, change and write the store on
 * the caller's thread instead.
 */
package com.zalbetia.mobile.content.ranker;

import android.content.Context;

import com.google.common.base.Strings;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.SimpleObjectMapiLoader;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.ranker.RankerReport;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.zalbetia.mobile.support.mapi.MapiCall.CachedMapiCallBuilder;
import com.zalbetia.mobile.support.mapi.MapiCall.MapiCallBuilder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import unnamed.RankerChecksumLoader;
import unnamed.RankerStoreKey;
import unnamed.RankerStoreLoader;

public class RankerClient {
	/**
	 * This executor is shared by every instance and static call. Its single thread runs
	 * AddLoadedPageTask, ReloadTask and LoadLoadedPagesTask one after another.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Both report loaders start from this renderRanker builder and add their own arguments with
	 * withArguments.
	 */
	private static final MapiCallBuilder rankerCallBuilder = new MapiCallBuilder().call("renderRanker");

	public static String getRankerReportKey(final ISessionHelper sessionHelper) {
		return buildRankerReportKey(sessionHelper);
	}

	public static String getRankerReportKeyWithSuffix(final ISessionHelper sessionHelper, final String suffix) {
		return buildRankerReportKeyWithSuffix(sessionHelper, suffix);
	}

	public static String getRankerPagedReportKey(final ISessionHelper sessionHelper, final String suffix, final Integer page) {
		return buildRankerPagedReportKey(sessionHelper, suffix, page);
	}

	/**
	 * This method is package-private and runs on the calling thread; the task classes call it from
	 * the executor thread.
	 */
	static List readLoadedPages(final Context context) {
		return readLoadedPagesList(context);
	}

	public static void addLoadedPage(Context context,  Integer page) {
		submitAddLoadedPage(context, page);
	}

	private static String buildRankerReportKey(final ISessionHelper sessionHelper) {
		return RankerStoreKey.rankerReportPrefix.getKey() + sessionHelper.getCurrentWorkspaceName();
	}

	private static String buildRankerReportKeyWithSuffix(final ISessionHelper sessionHelper, final String suffix) {
	    return buildRankerReportKey(sessionHelper) + suffix;
	}

	private static String buildRankerPagedReportKey(final ISessionHelper sessionHelper, final String suffix, final Integer page) {
	    // With suffix "open" and page 2, the key is prefix + workspace + "open" + "2". A null page
	    // appends "null" through string concatenation.
	    return buildRankerReportKeyWithSuffix(sessionHelper, suffix) + page;
	}

	private static String getStickyKeysKey(final ISessionHelper sessionHelper) {
		String stickyKeysPrefix = RankerStoreKey.stickyKeysPrefix.getKey();
		String workspaceName = sessionHelper.getCurrentWorkspaceName();
		return stickyKeysPrefix + workspaceName;
	}

	private ISessionHelper sessionHelper;

	public RankerClient(ISessionHelper sessionHelper) {
		this.sessionHelper = sessionHelper;
	}

	private RankerClient() {

	}

	@SuppressWarnings("unchecked")
	private Set<String> readStickyKeys(Context context) {
		Set<String> result;
		// The store key includes the current workspace, so each workspace keeps its own set.
		String json = Store.Provider.getInstance(context).readJson(getStickyKeysKey(sessionHelper));
		Type stickyKeyType = RankerStoreKey.stickyKeysPrefix.getType();
		result = (Set<String>) GsonUtil.fromJson(json, stickyKeyType);
		// When no set is parsed, the method falls back to the default set, so callers can always
		// iterate over the result and add to it.
		if (result == null) {
			result = defaultStickyKeys();
		}
		return result;
	}

	private Set<String> defaultStickyKeys() {
		// Each call returns a new mutable one-element HashSet, so callers may change it freely.
		return Sets.newHashSet("");
	}

	public SimpleObjectMapiLoader<RankerReport> createInitialReportLoader(Context context, String filter, String tab, int minRange, int maxRange, int offset, int limit, boolean forceReload) {
		 // A forced reload drops the filter, which also selects the uncached call below.
		 if(forceReload) {
			 filter = "";
		 }
		 JSONArray selectedResponses = new JSONArray();
		 // Every sticky response id is sent as a selected response.
		 for (final String responseId : getStickyKeys(context)) {
		     selectedResponses.put(responseId);
		 }
		 // The page index comes from integer division: offset 45 with limit 20 gives page 2.
		 int computePageIndex = computePageIndex(offset, limit);
         String key = buildRankerPagedReportKey(sessionHelper, filter, computePageIndex);
		 MapiCallBuilder builder = rankerCallBuilder.withArguments(tab, filter, selectedResponses, minRange, maxRange, offset, limit).silent();
         MapiCall call;
         // Unfiltered requests are built without caching. Filtered requests are cached under the
         // paged key; for example, filter "x" on page 2 ends the key with "x2".
         if (Strings.isNullOrEmpty(filter)) {
			 call = builder.build(RankerReport.class);
		 } else {
			 call = builder.cached().withKey(key).build(RankerReport.class);
		 }
		 return new RankerStoreLoader(context, sessionHelper, call, filter, computePageIndex);
	}

    private int computePageIndex(int offset, int limit) {
        return offset / limit;
    }

    private static void submitAddLoadedPage(Context context, Integer page) {
        // This returns at once; the write happens later on the executor thread.
        executor.submit(new AddLoadedPageTask(context, page));
    }

	public void reload(final Context context, final boolean clearKeys) {
		// The reload is queued behind any pending page adds, so the empty list it writes replaces
		// them.
		executor.submit(new ReloadTask(this, clearKeys, context));
	}

    @SuppressWarnings("unchecked")
    private static List<Integer> readLoadedPagesList(Context context) {
        String json = Store.Provider.getInstance(context).readJson(RankerStoreKey.loadPages.getKey());
        Type listType = RankerStoreKey.loadPages.getType();
        List<Integer> result = (List<Integer>) GsonUtil.fromJson(json, listType);
        if (result == null) {
            result = Lists.newArrayList();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public List<Integer> getLoadedPagesFromStore(final Context context) {
		List<Integer> result;
		try {
			// This blocks the caller until the task has run, so the result reflects every add and
			// reload submitted earlier.
			result = (List<Integer>) executor.submit(new LoadLoadedPagesTask(this, context)).get();
		} catch (InterruptedException | ExecutionException e) {
            // The catch restores the interrupt flag that get() cleared, then falls back to an
            // immutable empty list, so callers must not change the result in that case.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            MLog.e(e, "Error reading caches pages from store");
            result = ImmutableList.of();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public SimpleObjectMapiLoader<RankerReport> createPaginationReportLoader(Context context, String filter, String tab, int minRange, int maxRange, int offset, int limit) {
		// The check comes before computePageIndex, so the division never gets a zero divisor;
		// negative limits are also rejected.
		if(limit <= 0) {
			throw new IllegalArgumentException(String.format("%s is an invalid limit, it should be >=0", limit));
		}

		// Pagination sends an empty selection and passes null as the filter argument; the filter
		// only shapes the cache key.
		JSONArray selectedResponses = new JSONArray();
		
		Integer computePageIndex = computePageIndex(offset, limit);
        String key = buildRankerPagedReportKey(sessionHelper, filter, computePageIndex);
		// Unlike the unfiltered initial load, this call is always cached, keyed the same way as
		// createInitialReportLoader.
		CachedMapiCallBuilder builder = rankerCallBuilder.withArguments(tab, null, selectedResponses, minRange, maxRange, offset, limit).silent().cached().withKey(key);
		return new RankerChecksumLoader(context, sessionHelper, builder.build(RankerReport.class), filter, computePageIndex);
	}

	public List<String> getStickyKeys(Context context) {
		// The set is copied into an immutable list in the set's iteration order.
		return FluentIterable.from(readStickyKeys(context)).toList();
	}

	public void addStickyKey(Context context, String rid) {
		Set<String> current = readStickyKeys(context);
		// add returns false for an id already present, so duplicates skip the store write.
		if (current.add(rid)) {
		    Store instance = Store.Provider.getInstance(context);
            instance.write(getStickyKeysKey(sessionHelper), GsonUtil.toJson(current, RankerStoreKey.stickyKeysPrefix.getType()));
		}
	}

	public void addStickyKeys(Context context, Set<String> keys) {
		Set<String> current = readStickyKeys(context);
		// The set is written once if at least one of the keys was new.
		if (current.addAll(keys)) {
		    Store instance = Store.Provider.getInstance(context);
            instance.write(getStickyKeysKey(sessionHelper), GsonUtil.toJson(current, RankerStoreKey.stickyKeysPrefix.getType()));
		}
	}

	public void clearStickyKeys(Context context) {
		Store instance = Store.Provider.getInstance(context);
        // The entry is reset to the default set, not deleted.
        instance.write(getStickyKeysKey(sessionHelper), GsonUtil.toJson(defaultStickyKeys(), RankerStoreKey.stickyKeysPrefix.getType()));
	}

	public void removeStickyKey(Context context, String rid) {
		Set<String> current = readStickyKeys(context);
		// The set is written only when the id was actually present.
		if (current.remove(rid)) {
		    Store instance = Store.Provider.getInstance(context);
            instance.write(getStickyKeysKey(sessionHelper), GsonUtil.toJson(current, RankerStoreKey.stickyKeysPrefix.getType()));
		}
	}

	public static class OutdatedChecksumDetectedException extends Exception {

	    public OutdatedChecksumDetectedException(String string) {
	        super(string);
	    }
	}
}
