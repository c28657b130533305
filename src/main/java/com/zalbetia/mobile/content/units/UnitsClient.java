package com.zalbetia.mobile.content.units;

import android.content.Context;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.reflect.TypeToken;
import com.zalbetia.common.Functions;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.Strings;
import com.zalbetia.mobile.content.JSONArrayMapiLoader;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.units.RecentUnitTreeNode;
import com.zalbetia.mobile.model.units.UnitTreeNode;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.zalbetia.mobile.support.mapi.MapiCall.MapiCallBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Client for searching units and keeping track of the recently selected units.
 */
public class UnitsClient {

	/**
	 * One builder is shared by every search; each search builds its own call from it with that
	 * search's arguments.
	 */
	private static final MapiCallBuilder searchUnitsBuilder = new MapiCallBuilder().call("searchUnits");
	/**
	 * A single thread runs every recent-units read-modify-write one at a time, so a search sync
	 * and a selection record never interleave on the same stored list.
	 */
	static ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/**
	 * In-memory copy of the recently used units.
	 */
	@VisibleForTesting
	volatile static List<RecentUnitTreeNode> recentUnits = null;
	/** Workspace the recent units are for. */
	volatile static String recentUnitsWorkspace = null;

	@VisibleForTesting
	static String recentUnitsKey(String workspaceName) {
		// Recent units are kept per workspace, e.g. workspace "sales" uses the key
		// "recent-units-sales".
		return "recent-units-" + workspaceName;
	}

	ISessionHelper sessionHelper;

	public UnitsClient(ISessionHelper sessionHelper) {
		this.sessionHelper = sessionHelper;
	}

	private UnitsClient() { }

	/**
	 * This method creates the Loader needed to search the Units composing the whole workspace hierarchy. It searches
	 * only the units that match the query string
	 *
	 * @param context		The context (needed by the loader)
	 * @param module		The module whose units are searched; may be null
	 * @param query			The String to search the nodes with
	 * @param offset    	The results offset to use for pagination
	 * @param limit     	The maximum number of results to return
	 * @return 				An instance of the loader, or null if not logged in
	 */
	public Loader<LoaderResult<List<UnitTreeNode>>> createUnitsSearchLoader(Context context, ExpressModule module, String query, final int offset, int limit) {
		// Callers must handle a null loader when there is no session.
		if(!sessionHelper.isLoggedIn()) {
			return null;
		}
		// Recent unit keys are sent only with the first page; later pages pass null.
		JSONArray recentItems = offset > 0 ? null : recentUnitsJson(context);
		MapiCall<JSONArray> mapiCall = searchUnitsBuilder
				.withArguments(module != null ? module.name().toLowerCase() : null, query, offset, limit, recentItems).silent().build(JSONArray.class);
		return new JSONArrayMapiLoader<UnitTreeNode>(context, mapiCall, UnitTreeNode.class) {

			@Override
			protected List<UnitTreeNode> doLoad() throws JSONException, MapiException {
				List<UnitTreeNode> results = super.doLoad();
				// Only the first page is reordered, matching the keys sent with it.
				if(offset == 0 ) {
					syncRecentItems(results);
				}
				return results;
			}
			
			/** Move the recent nodes matching the query to the top of the list of search results (if they are there) */
			private void syncRecentItems(List<UnitTreeNode> results) {
				
				/*
				 * The synchronization runs on the shared single-thread executor, so it does not interleave
				 * with recordUnitSelection; this method waits for it to finish before the results are returned.
				 */
				Future<?> syncRecentItemsFuture = executor.submit(new Runnable() {

					@Override
					public void run() {
						String key = recentUnitsKey(sessionHelper.getCurrentWorkspaceName());
						Store store = Store.Provider.getInstance(getContext());
						String serializedValue = store.readJson(key);
						if(serializedValue == null)
						{
							// We don't have any recent units to synchronize with the results
							return;
						}
						List<RecentUnitTreeNode> recentUnits = GsonUtil.fromJson(serializedValue, new TypeToken<List<RecentUnitTreeNode>>() {}.getType());
						// A null or empty query moves every recent unit found in the results to
						// the top.
						boolean returnAll = TextUtils.isEmpty(query);
						
						// The stored list is replaced by only the recent units present in these
						// results; recent units not returned by this search are dropped from it.
						List<RecentUnitTreeNode> recentUnitsToStore = mergeRecentItems(results, recentUnits, returnAll);
						UnitsClient.recentUnits = recentUnitsToStore;
						store.write(key, GsonUtil.toJson(recentUnitsToStore));
					}
					
					/** Find the units in the results and return them as the new list of recently used, in the stored order */
					private List<RecentUnitTreeNode> mergeRecentItems(List<UnitTreeNode> results, 
							List<RecentUnitTreeNode> recentUnits, 
							boolean returnAll) {
						List<RecentUnitTreeNode> recentUnitsToStore = new ArrayList<RecentUnitTreeNode>();
						
						// Move the recent units found in the results to the top
						for (RecentUnitTreeNode recentUnitTreeNode : recentUnits) {
							
							// The match is removed from the results; it comes back at the top only
							// when it passes the title filter below.
							int index = results.lastIndexOf(recentUnitTreeNode);
							if(index> -1) {
								UnitTreeNode unit = results.get(index);
								results.remove(index);
								if(returnAll || 
									(!TextUtils.isEmpty(recentUnitTreeNode.getTitle()) && 
										(Strings.allStart(recentUnitTreeNode.getTitle(), query, true, "\\s")))) {
									// If the filter is empty or matches the beginning of all words
									results.add(0, recentUnitTreeNode);
								} 
								// The stored entry is rebuilt from the fresh result but keeps the
								// old usage count.
								recentUnitsToStore.add(RecentUnitTreeNode.fromUnitTreeNodeAndCount(unit, recentUnitTreeNode.getUsageCount()));
							}
						}
						return recentUnitsToStore;
					}
				});
				try {
					// Blocks the loader's background thread so the returned results already carry
					// the reordering.
					syncRecentItemsFuture.get();
				} catch (InterruptedException | ExecutionException e) {
					MLog.e(e, "Exception synchronizing recent items with results");
					if(e instanceof InterruptedException) {
						// Restores the interrupt flag before the failure is rethrown as unchecked.
						Thread.currentThread().interrupt();
					}
					throw new RuntimeException(e);
				}
			}
		};

	}

	/** All the units that have been recently selected, JSON serialized in a {@link JSONArray}. */
	private JSONArray recentUnitsJson(Context context) {
		String[] recentUnitsKeys = recentUnitKeys(context);
		if (recentUnitsKeys == null) {
			return null;
		} else {
			JSONArray result = new JSONArray();
			for (String key : recentUnitsKeys) {
				result.put(key);
			}
			return result;
		}
	}

	/** Keys of the recently used units, loaded lazily from the persistence store. */
	private String[] recentUnitKeys(Context ctx) {
		// On a workspace switch the cache is dropped, so keys from another workspace are never
		// sent.
		if(!VersionDependentUtils.getInstance().safeEquals(recentUnitsWorkspace, sessionHelper.getCurrentWorkspaceName())) {
			// Workspace changed
			recentUnits = null;
			recentUnitsWorkspace = sessionHelper.getCurrentWorkspaceName();
		}
		if (recentUnits == null) {
			String serializedValue;
			synchronized (UnitsClient.class) {
				// only load data from persistence lazily
				Store store = Store.Provider.getInstance(ctx);
				serializedValue = store.readJson(recentUnitsKey(sessionHelper.getCurrentWorkspaceName()));
			}
			// A missing entry caches an empty list, so the store is not read again and an empty
			// array, not null, is sent.
			if(serializedValue == null) {
				//Empty list
				recentUnits = new ArrayList<>();
			} else {
				 recentUnits = GsonUtil.fromJson(serializedValue, new TypeToken<List<RecentUnitTreeNode>>() {}.getType());
			}
		}
		// Null only when the stored JSON parses to null.
		return (recentUnits == null) ? null : toKeyArray(recentUnits);
	}

	private String[] toKeyArray(List<RecentUnitTreeNode> elements) {
		return Functions.transform(elements, new Functions.Function<RecentUnitTreeNode, String>() {
			@Override
			public String apply(RecentUnitTreeNode input) {
				return toKey(input);
			}
			public String toKey(RecentUnitTreeNode treeNode) {
				return treeNode.getKey();
			}
		})
				.toArray(new String[elements.size()]);
	}

	/** Records that a unit was selected and updates the recently used list. */
	public void recordUnitSelection(final Context context, final UnitTreeNode selectedUnit) {

		// Runs asynchronously; the caller does not wait for the store write.
		executor.submit(new Runnable() {
		
			@Override
			public void run() {
				String key = recentUnitsKey(sessionHelper.getCurrentWorkspaceName());
				Store store = Store.Provider.getInstance(context);
				List<RecentUnitTreeNode> recentUnitsList;
				String serializedValue = store.readJson(key);
				if(serializedValue == null) {
					//Empty list
					recentUnitsList = new ArrayList<>();
				} else {
					recentUnitsList = GsonUtil.fromJson(serializedValue, new TypeToken<List<RecentUnitTreeNode>>() {}.getType());
				}
				
				//If we already had the item on the list we increment the usage count
				boolean found = false;
				for (RecentUnitTreeNode recentUnitTreeNode : recentUnitsList) {
					if(recentUnitTreeNode.equals(selectedUnit)) {
						int count = recentUnitTreeNode.getUsageCount() + 1;
						recentUnitTreeNode.setUsageCount(count);
						found = true;
						break;
					}
				}
				if(!found) {
					// A first selection is added with count 1 before sorting.
					recentUnitsList.add(0, RecentUnitTreeNode.fromUnitTreeNodeAndCount(selectedUnit, 1));
				}
				// Order comes from the natural ordering of the recent unit nodes, so the trim
				// below drops the tail of that order.
				Collections.sort(recentUnitsList);
				// Keep at most 10 items
				if(recentUnitsList.size() > 10) {
					// Drops the entries after the tenth in sorted order, e.g. 11 entries lose the
					// last one.
					recentUnitsList.removeAll(recentUnitsList.subList(10, recentUnitsList.size()));
				}
				// Updating the cache and its workspace lets the next search send these keys
				// without reading the store.
				recentUnits = recentUnitsList;
				recentUnitsWorkspace = sessionHelper.getCurrentWorkspaceName();
				store.write(key, GsonUtil.toJson(recentUnitsList));				
			}
		});
	}
}
