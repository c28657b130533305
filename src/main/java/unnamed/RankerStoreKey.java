/*
 * Names the local-store entries used for ranker data and pairs each key or key prefix with the
 * Type its stored value is read as: a list of integers, a set of sticky-key strings, or a
 * RankerReport. The anonymous TypeToken subclasses capture the generic list and set types at
 * runtime.
 */
package unnamed;

import com.google.common.reflect.TypeToken;
import com.zalbetia.mobile.model.ranker.RankerReport;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

/**
 * Represents the different keys for the local data store.
 */
public enum RankerStoreKey {
    loadPages("load-pages-key", new TypeToken<List<Integer>>() {
    }.getType()),
    stickyKeysPrefix("ranker-sticky-", new TypeToken<Set<String>>() {
    }.getType()),
    rankerReportPrefix("ranker-report-", RankerReport.class);

    private final String mKey;
    private final Type mType;

    public String getKey() {
        return mKey;
    }

    public Type getType() {
        return mType;
    }

    RankerStoreKey(String key, Type type) {
        mKey = key;
        mType = type;
    }
}
