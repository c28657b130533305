/*
 * Lists filter options as single-line or two-line rows, using the second line only when an option
 * has selected items. getItemKind decides the kind from the selection, and getItemViewType and
 * layoutFor map that kind to a view type and a built-in list layout. getView writes the option's
 * prompt and, when the label is not empty, a label of its selected values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.common.Strings;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.ui.custom.FilterOptionsUI;

import java.util.List;

public class SegmentOptionsAdapter extends ArrayAdapter<FilterOption> {

	public SegmentOptionsAdapter(Context context, List<FilterOption> options) {
		super(context, 0, options);
	}

	@Override
	public int getViewTypeCount() {
		return SegmentItemKind.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemKind(position).ordinal();
	}

	public SegmentItemKind getItemKind(int position) {
		// An empty selection gives SELECTABLE, and one or more selected items give
		// SELECTABLE_WITH_VALUES.
		FilterOption groupOption = (FilterOption)getItem(position);
		return groupOption.getSelectedItems().isEmpty()
				? SegmentItemKind.SELECTABLE
				: SegmentItemKind.SELECTABLE_WITH_VALUES;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only a null entry is disabled.
		return getItem(position) != null;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final FilterOption option = getItem(position);

		SegmentViewHolder holder;
		if (view == null) {
			int layout = layoutFor(position);
			view = LayoutInflater.from(getContext()).inflate(layout, null);
			assert view != null;
			holder = new SegmentViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (SegmentViewHolder)view.getTag();
		}

		final TextView titleView = holder.getTitleView();
		// Both views are null-checked in case the inflated layout lacks that id.
		if (titleView != null) {
			titleView.setText(option.getPrompt());
			titleView.setTypeface(null, Typeface.NORMAL);
		}

		final String values = FilterOptionsUI.getSelectedValuesLabel(option);
		// An empty label leaves text2 untouched. Single-line rows have no text2, so getValueView
		// returns null for them.
		if (!Strings.isEmpty(values)) {
			final TextView valueView = holder.getValueView();
			if  (valueView != null) {
				valueView.setText(values);
				valueView.setTextColor(getContext().getResources().getColor(R.color.mdl_secondary_text));
				// Long value labels wrap to at most two lines and end in an ellipsis.
				valueView.setMaxLines(2);
				valueView.setEllipsize(TextUtils.TruncateAt.END);
			}
		}
		return view;
	}

	private int layoutFor(int position) {
		final int layout;
		// SELECTABLE and any other kind fall back to the single-line layout.
		switch (getItemKind(position)) {
			case SELECTABLE_WITH_VALUES:
				layout = android.R.layout.simple_list_item_2;
				break;
			case SELECTABLE:
				layout = android.R.layout.simple_list_item_1;
				break;
			default:
				layout = android.R.layout.simple_list_item_1;
		}
		return layout;
	}
}
