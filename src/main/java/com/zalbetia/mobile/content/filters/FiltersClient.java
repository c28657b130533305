/*
 * Builds Android loaders for a module's filter set and its option items, each backed by a MAPI
 * call whose first argument is the module name in lower case. The filter-set loaders use one cache
 * key per module from getModuleFilterCacheKey, so a change or reset is cached under the key that
 * createFilterSetLoader reads; the temporary change loader sets no cache key. The reset and
 * option-item methods return null when the session helper reports no login. The paging loader
 * appends each fetched page to a list kept in Store under getFilterItemsKey. Every method starts
 * from the static call builders, which all instances share.
 */
package com.zalbetia.mobile.content.filters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.reflect.TypeToken;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.JSONArrayMapiLoader;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.support.mapi.MapiCall.CachedMapiCallBuilder;
import com.zalbetia.mobile.support.mapi.MapiCall.MapiCallBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.FilterSetLoader;

public class FiltersClient {

    /**
     * Used for the login checks and handed to every FilterSetLoader.
     */
    private ISessionHelper sessionHelper;

    public FiltersClient(ISessionHelper session) {
        sessionHelper = session;
    }

    @VisibleForTesting
    public static String getFilterItemsKey(@NonNull ExpressModule module, String searchText, int offset, String filterKey) {
        // Example: with a module key "x:filterset", search text "abc", offset 20 and filter key
        // "status", the result is "x:filterset-abc-20-status"; a null search text becomes the text
        // "null".
        return getModuleFilterCacheKey(module) + '-' + searchText + '-' + offset + '-' + filterKey;
    }

    public static String getModuleFilterCacheKey(@NonNull ExpressModule module) {
        // Depends only on the module: a name "X" gives "x:filterset", and every filter-set loader
        // for that module shares it.
        return module.name().toLowerCase() + ":filterset";
    }

    private FiltersClient() {
    }

    /**
     * Each holds only a call name; arguments and flags are added per method.
     */
    private static final MapiCallBuilder filterSetCallBuilder = new MapiCallBuilder().call("getFilterSetForModule");
    private static final MapiCallBuilder setFilterCallBuilder = new MapiCallBuilder().call("setFilterForModule");
    private static final MapiCallBuilder filterOptionItemsCallBuilder = new MapiCallBuilder().call("getFilterOptionItems");



    /**
     * Fetches the filter set for one unit group and workspace, cached under the module key.
     */
    public Loader<LoaderResult<FilterSet>> createFilterSetLoader(Context context,  ExpressModule module, String unitGroupId, int workspaceId, boolean ignoreCached) {
        CachedMapiCallBuilder mapiCallBuilder = filterSetCallBuilder
                .withArguments(module.name().toLowerCase(), unitGroupId, workspaceId)
                .silent()
                .cached()
                .withKey(getModuleFilterCacheKey(module));
        // ignoreCached is added only when the caller asks for it; otherwise the builder keeps the
        // cached settings.
        if (ignoreCached) {
            mapiCallBuilder.ignoreCached();
        }
        return new FilterSetLoader(context, sessionHelper, mapiCallBuilder.build(FilterSet.class), module);
    }

    /**
     * The value must be JSON array text, such as a list of two quoted strings; anything else makes
     * new JSONArray throw JSONException to the caller. The call is cached under the module key and
     * marked ignoreCached.
     */
    public Loader<LoaderResult<FilterSet>> createChangeFilterLoader(Context context, ExpressModule module, String filterKey, String value, int workspaceId) throws JSONException {
        return new FilterSetLoader(context, sessionHelper, setFilterCallBuilder
                .withArguments(module.name().toLowerCase(), filterKey, new JSONArray(value), workspaceId)
                .silent()
                .cached()
                .withKey(getModuleFilterCacheKey(module))
                .ignoreCached()
                .build(FilterSet.class), module);
    }

    /**
     * Same call and arguments as createChangeFilterLoader, but without cached or withKey, so the
     * returned set is not stored under the module key.
     */
    public Loader<LoaderResult<FilterSet>> createTempChangeFilterLoader(Context context, ExpressModule module, String filterKey, String value, int workspaceId) throws JSONException {
        return new FilterSetLoader(context, sessionHelper, setFilterCallBuilder
                .withArguments(module.name().toLowerCase(), filterKey, new JSONArray(value), workspaceId)
                .silent()
                .build(FilterSet.class), module);
    }

    /**
     * Passes null as the filter key argument and parses filterKey itself as a JSON array, so
     * filterKey must be JSON array text here.
     */
    public Loader<LoaderResult<FilterSet>> createResetFilterLoader(Context context, ExpressModule module, int workspaceId, String filterKey) throws JSONException {
        if (sessionHelper.isLoggedIn()) {
            return new FilterSetLoader(context, sessionHelper, setFilterCallBuilder
                    .withArguments(module.name().toLowerCase(), null, new JSONArray(filterKey), workspaceId)
                    .silent()
                    .cached()
                    .ignoreCached()
                    .withKey(getModuleFilterCacheKey(module))
                    .ignoreCached()
                    .build(FilterSet.class), module);
        } else {
            // Callers must handle a null loader when nobody is logged in.
            return null;
        }
    }

    // load the first page of filter option items
    public JSONArrayMapiLoader<FilterItem> createFilterOptionItemsLoader(Context context, String unitGroupId, String[] pathToTinyNode, ExpressModule module, int workspaceId, String filterKey, int limit, String searchText) {
        if (sessionHelper.isLoggedIn()) {
            // Always asks for offset 0. The item key takes unitGroupId and workspaceId in the
            // searchText and offset places of getFilterItemsKey, the same order
            // createMoreOptionItemsLoader uses, so both address one stored list.
            return new JSONArrayMapiLoader<FilterItem>(context, filterOptionItemsCallBuilder
                    .withArguments(
                            module.name().toLowerCase(),
                            filterKey, unitGroupId, null,
                            workspaceId,
                            pathToTinyNode,
                            0,
                            limit,
                            searchText, null
                    )
                    .silent()
                    .cached()
                    .ignoreCached()
                    .withKey(getFilterItemsKey(module, unitGroupId, workspaceId, filterKey))
                    .build(JSONArray.class), FilterItem.class);
        } else {
            return null;
        }
    }

    // load further filter option items and append them to the stored ones
    public JSONArrayMapiLoader<FilterItem> createMoreOptionItemsLoader(Context context, final String unitGroupId, String[] pathToTinyNode, final ExpressModule module, final int workspaceId, final String filterKey, String searchText, int skir, int limit) {
        // skir is passed as the offset argument. This call is neither cached nor keyed; the
        // overriding doLoad below stores the items itself.
        if (sessionHelper.isLoggedIn()) {
            return new JSONArrayMapiLoader<FilterItem>(context, filterOptionItemsCallBuilder
                    .withArguments(
                            module.name().toLowerCase(),
                            filterKey,
                            unitGroupId,
                            null,
                            workspaceId,
                            pathToTinyNode,
                            skir,
                            limit,
                            searchText,
                            null)
                    .silent()
                    .build(JSONArray.class), FilterItem.class) {
                // Runs inside loadInBackground, so the Store read and write happen on the loader's
                // background thread.
                @Override
                public List<FilterItem> doLoad() throws JSONException, MapiException {
                    // No filter is set, so the whole page is kept.
                    List<FilterItem> list = super.doLoad();
                    String key = FiltersClient.getFilterItemsKey(module, unitGroupId, workspaceId, filterKey);
                    Store store = Store.Provider.getInstance(getContext());
                    // The stored JSON is parsed as a List<FilterItem> through a TypeToken; a null
                    // result is treated as nothing stored.
                    List<FilterItem> currentInStorage = GsonUtil.fromJson(store.readJson(key), new TypeToken<List<FilterItem>>() {
                    }.getType());
                    if (currentInStorage != null) {
                        // Example: 20 stored items plus a page of 10 leaves 30 in the store, while
                        // the loader delivers only the 10 new ones.
                        currentInStorage.addAll(list);
                    } else {
                        // With nothing stored, the page itself becomes the stored list.
                        currentInStorage = list;
                    }
                    store.write(key, GsonUtil.toJson(currentInStorage));
                    return list;
                }
            };
        } else {
            // No loader when nobody is logged in.
            return null;
        }
    }
}
