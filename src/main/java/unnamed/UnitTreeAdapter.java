/*
 * Shows unit tree nodes as rows. MORE_AVAILABLE nodes get a loading placeholder,
 * RecentUnitTreeNode items a recents layout, and other nodes the unit layout. getItemViewType
 * keeps three row types apart, so recycled views match the layout getView expects. A node whose
 * key is in the disabled set is drawn disabled and reported as not enabled.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.units.RecentUnitTreeNode;
import com.zalbetia.mobile.model.units.UnitTreeNode;
import com.zalbetia.mobile.model.units.UnitTreeNode.NodeType;

import java.util.Set;

public class UnitTreeAdapter extends ArrayAdapter<UnitTreeNode> {

	private final Set<String> disabledKeys;

	public UnitTreeAdapter(Context context, int resource, Set<String> disabledKeys) {
		super(context, resource);
		this.disabledKeys = disabledKeys;
	}

	@Nullable
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final UnitTreeNode item = getItem(position);
		// Placeholder rows bind no data, so a recycled placeholder is returned unchanged.
		if (item.getType() == NodeType.MORE_AVAILABLE) {
			if (view == null) {
				int layout = R.layout.fitem_listloading_placeholder;
				view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
			}
		} else {
			UnitViewHolder holder;
			if (view == null) {
				int layout = (item instanceof RecentUnitTreeNode) ? R.layout.funits_recents_item : R.layout.funits_item_view;
				view = LayoutInflater.from(getContext()).inflate(layout, null);
				assert view != null;
				holder = new UnitViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (UnitViewHolder)view.getTag();
			}
			holder.getUnitView().setUnitTreeNode(item);
			// Both enabled states are set on every pass because a recycled view may still carry
			// the state of the row it last showed.
			if (disabledKeys != null && disabledKeys.contains(getItem(position).getKey())) {
				view.setEnabled(false);
				holder.getUnitView().setEnabled(false);
			} else {
				view.setEnabled(true);
				holder.getUnitView().setEnabled(true);
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Types 0 for plain nodes, 1 for MORE_AVAILABLE and 2 for recents.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		final UnitTreeNode item = getItem(position);
		int viewType;
		if (item instanceof RecentUnitTreeNode) {
			viewType = 2;
		} else {
			switch (item.getType()) {
				case MORE_AVAILABLE:
					viewType = 1;
					break;
				case UNIT_GROUP:
				case CATEGORY:
				case UNIT:
				default:
					viewType = 0;
			}
		}
		return viewType;
	}

	@Override
	public boolean isEnabled(int position) {
		// Without a disabled set, this defers to ArrayAdapter, which reports every row as enabled.
		return disabledKeys != null
				? !disabledKeys.contains(getItem(position).getKey())
				: super.isEnabled(position);
	}
}
