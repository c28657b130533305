/*
 * Loads a FilterSet and, while a user is logged in, caches the item list of each filter option in
 * the local Store. The set is then handed to the base loader's onDataLoaded. FiltersClient builds
 * each cache key from the express module, the filter id, the option's position and the set's data
 * value.
 */
package unnamed;

import android.content.Context;

import com.google.common.reflect.TypeToken;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.SimpleObjectMapiLoader;
import com.zalbetia.mobile.content.filters.FiltersClient;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.support.mapi.MapiCall;

import java.lang.reflect.Type;
import java.util.List;

/**
 * filter set loader
 */
public class FilterSetLoader extends SimpleObjectMapiLoader {
    private final ISessionHelper sessionHelper;
    private final ExpressModule expressModule;

    public FilterSetLoader(Context context, ISessionHelper sessionHelper, MapiCall<FilterSet> mapiCall,
                           ExpressModule expressModule) {
        super(context, mapiCall);
        this.sessionHelper = sessionHelper;
        this.expressModule = expressModule;
    }

    @Override
    protected Object onDataLoaded(Object data) {
        return storeFilters((FilterSet) data);
    }

    /**
     * Returns whatever the base onDataLoaded returns for the set. Null data or a logged-out
     * session skips only the caching.
     */
    protected FilterSet storeFilters(FilterSet data) {
        // only store if there is a valid Data
        // and if we are loggedIn
        if (data != null && sessionHelper.isLoggedIn()) {

            // get the local store
            Store store = Store.Provider.getInstance(getContext());
            // The anonymous TypeToken keeps the List<FilterItem> type that erasure would drop, so
            // GsonUtil serializes the items with that element type.
            Type type = new TypeToken<List<FilterItem>>() {
            }.getType();

            for (Filter filter : data.getFilters()) {
                if (filter != null) {
                    // i counts options within one filter and starts again at 0 for the next, so a
                    // filter's third option is stored under index 2.
                    int i = 0;
                    // For each option, the key built with an empty data value is cleared first,
                    // and then the key built with data.getData() is written. The two keys differ
                    // only in that last argument.
                    for (FilterOption option : filter.getOptions()) {
                        // clear the existing data
                        store.clear(FiltersClient.getFilterItemsKey(expressModule, filter.getId(), i, ""));
                        // store the new data
                        store.write(FiltersClient.getFilterItemsKey(expressModule, filter.getId(), i, data.getData()), GsonUtil.toJson(option.getItems(), type));
                        i++;
                    }
                }
            }
        }
        return (FilterSet) super.onDataLoaded(data);
    }
}
