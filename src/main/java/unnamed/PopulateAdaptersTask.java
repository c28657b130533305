/*
 * Rebuilds a filter list adapter in three steps. onPreExecute clears it on the UI thread with
 * notification off. doInBackground builds one drawer adapter per matching filter. onPostExecute
 * adds those adapters and updates the fragment header. Filters are kept only when non-null and of
 * a requested type, then sorted by type. A missing activity or cancellation yields null, which
 * leaves the list empty but still notified.
 */
package unnamed;

import android.os.AsyncTask;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.support.filters.FilterDrawerAdapter;
import com.zalbetia.mobile.support.filters.FilterFragment;
import com.zalbetia.mobile.support.filters.FiltersListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

public class PopulateAdaptersTask extends AsyncTask<Void, Void, List<FilterDrawerAdapter>> {

	private final FilterFragment fragment;
	private final FiltersListAdapter adapter;
	private final FilterSet filterSet;
	private final EnumSet<FilterType> filterTypes;

	public PopulateAdaptersTask(FilterFragment fragment, FiltersListAdapter adapter, FilterSet filterSet, EnumSet<FilterType> filterTypes) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.filterSet = filterSet;
		this.filterTypes = filterTypes;
	}

	@Override
	protected void onPreExecute() {
		MLog.d("PopulateAdaptersTask.onPreExecute");
		super.onPreExecute();
		// Notification stays off so the clear and the later adds do not each refresh the list;
		// onPostExecute notifies once.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		MLog.d("PopulateAdaptersTask.onPreExecute after clear");
	}

	@Override
	protected List<FilterDrawerAdapter> doInBackground(Void... params) {
		List<FilterDrawerAdapter> adapters = null;
		// Without an activity, the method returns null and builds nothing; a null filter set
		// instead yields an empty list.
		if (fragment.getActivity() != null) {
			MLog.d("Populating filters adapter in PopulateAdaptersTask.doInBackground.");
			adapters = new ArrayList<>();
			if (filterSet != null) {
				MLog.d("Populating filters adapter in PopulateAdaptersTask.doInBackground. FilterSet not null,");
				// Sized for the case where every filter passes the type check.
				List<Filter> filters = new ArrayList<>(filterSet.getFilters().size());
				for (Filter f : filterSet.getFilters()) {
					if (f != null && filterTypes.contains(f.getType())) {
						filters.add(f);
					}
				}
				// Cancellation is checked before sorting and before each adapter is created, and
				// any cancellation discards the partial list by returning null.
				if (!isCancelled()) {
					Collections.sort(filters, new Comparator<Filter>()
					{
						@Override
						public int compare(Filter lhs, Filter rhs)
						{
							return compareFilters(lhs, rhs);
						}

						public int compareFilters(Filter lhs, Filter rhs)
						{
							// Enum compareTo compares ordinals, so filters follow FilterType
							// declaration order. Collections.sort is stable, so filters of the
							// same type keep their set order.
							return lhs.getType().compareTo(rhs.getType());
						}
					});
					for (Filter filter : filters) {
						if (isCancelled()) {
							adapters = null;
							break;
						}
						FilterDrawerAdapter a = FilterFragment.createDrawerAdapterFor(fragment, filter);
						// Filters that produce no drawer adapter are dropped.
						if (a != null) {
							adapters.add(a);
						}
					}
				} else {
					adapters = null;
				}
			}
		}
		return adapters;
	}

	@Override
	protected void onPostExecute(List<FilterDrawerAdapter> adapters) {
		// The fragment may have been detached while the task ran, so results are added only while
		// it is added and still has an activity.
		if (adapters != null && fragment.isAdded() && fragment.getActivity() != null) {
			MLog.d("Populating filters adapter in PopulateAdaptersTask.onPostExecute, received " + adapters.size() + " adapters");
			int appliedCount = 0;
			for (FilterDrawerAdapter a : adapters) {
				// Example: three adapters of which one filter is applied give appliedCount 1.
				if (a.getFilter().isApplied()) appliedCount++;
				adapter.add(a);
			}
			adapter.notifyDataSetChanged();
			// When a filter set exists, the header total is the set's own count, not the number of
			// adapters built.
			FilterFragment.updateHeaderFor(fragment, filterSet != null ? filterSet.getCount() : adapters.size(), appliedCount);

		} else {
			// Notifies anyway so the adapter cleared in onPreExecute is redrawn empty.
			adapter.notifyDataSetChanged();
		}
	}
}
