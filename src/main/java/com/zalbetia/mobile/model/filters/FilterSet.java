/*
 * Describes a set of filters that is parsed from JSON through GsonUtil and passed between Android
 * components as a Parcelable. Parceling writes the data string, the boxed count, and then the
 * filter list, and the Parcel constructor reads them back in that same order. The ParcelCreator
 * exposed as CREATOR rebuilds instances from a parcel. getAppliedCount walks the filter list, and
 * toString turns the whole object back into JSON.
 */
package com.zalbetia.mobile.model.filters;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.support.VersionDependentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A model that defines the Filter set;
 * 
 */
public class FilterSet implements Parcelable {
    private String data;
    /**
     * Boxed, so a count that is absent stays null; equals and the parcel code both carry that null
     * through.
     */
    private Integer resultCount;
    private List<? extends Filter> filters;

    public static FilterSet fromJson(String jsonData) {
        return GsonUtil.fromJson(jsonData, FilterSet.class);
    }

    public String getData() {
        return data;
    }

    public List<? extends Filter> getFilters() {
        return filters;
    }

    public int getCount() {
       return resultCount;
    }

    public void setCount(int count) {
        this.resultCount = Integer.valueOf(count);
    }

    /**
     * Adds one for each filter whose isApplied is true. For example, with three filters of which
     * only the second is applied, the result is 1.
     */
    public int getAppliedCount()
    {
        int counter = 0;
        for (Filter filter : filters) {
            counter = filter.isApplied() ? counter + 1 : counter;
        }
        return counter;
    }

    
    @Override
    public String toString() {
        // Serializes every field, including the filter list, through GsonUtil.
        return GsonUtil.toJson(this);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses only data and count, and filters are ignored. A count may be null.
        // hashCode uses data alone, so equal sets always hash alike.
        if (obj instanceof FilterSet) {
            FilterSet other = (FilterSet) obj;
            boolean isDataEqual = data == null ? other.getData() == null : data.equals(other.getData());
            boolean isCountEqual = resultCount == null ? other.resultCount == null : resultCount.equals(other.resultCount);
            return isDataEqual && isCountEqual;
        }
        return false;
    }
    


    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return VersionDependentUtils.getInstance().safeHashCode(this.data);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in FilterSet(Parcel); changing one
        // without the other mixes the fields up.
        dest.writeString(data);
        // writeValue stores a type tag with the value, so a null count survives the round trip.
        dest.writeValue(resultCount);
        dest.writeList(filters);
    }
    
    public static final Parcelable.Creator<FilterSet> CREATOR = new ParcelCreator();

    public FilterSet() {}
    
    /**
     * Used to construct {@link FilterSet} when created {@link #CREATOR}.
     */
    @SuppressWarnings("unchecked")
    FilterSet(Parcel data) {
        this.data = data.readString();
        // readValue returns whatever writeValue stored, so a null count comes back as null.
        this.resultCount = (Integer) data.readValue(Integer.class.getClassLoader());
        // readList appends into an existing list, so the list has to be created before it is
        // filled.
        this.filters = new ArrayList<Filter>();
        data.readList(filters, Filter.class.getClassLoader());
    }

    /**
     * Uses the raw Creator type; CREATOR's generic declaration is what gives callers FilterSet.
     */
    static final class ParcelCreator implements Parcelable.Creator {

        @Override
        public FilterSet createFromParcel(Parcel in) {
            return new FilterSet( in );
        }

        @Override
        public FilterSet[] newArray(int size) {
            return new FilterSet[size];
        }
    }
}
