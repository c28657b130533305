/*
 * Binds filter items to list rows, with one row kind per item so ListView recycles each kind using
 * its own layout. getItemKind drives both getItemViewType and layoutFor. getView then sets the
 * title, checked state, enabled state and bold style from the current selection. Selection is
 * looked up in the key list given to the constructor, or in the option's own selected items when
 * that list is null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;

import java.util.List;

/**
 * Besides selectable options, the list shows
 * <ol>
 *     <li>Category headers</li>
 *     <li>Nested category headers, that may be selected</li>
 *     <li>Loading placeholders</li>
 * </ol>
 */
public class OptionsListAdapter extends ArrayAdapter<FilterItem> {

	private final FilterOption option;
	private final List<String> selectedKeys;

	public OptionsListAdapter(Context context, int resource, FilterOption option, List<String> selection) {
		super(context, resource);
		this.option = option;
		this.selectedKeys = selection;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per OptionsItemKind constant, so ordinals 0 to 3 are all valid.
		return OptionsItemKind.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemKind(position).ordinal();
	}

	public OptionsItemKind getItemKind(int position) {
		final FilterItem item = getItem(position);
		// A placeholder is checked first. Otherwise an item with children is a header, selectable
		// or not, and any childless item is a SELECTABLE row.
		return item instanceof OptionsListDialogFragment.LoadingPlaceholder
				? OptionsItemKind.PLACEHOLDER
				: item.hasChildren() ? item.isSelectable() ? OptionsItemKind.SELECTABLE_HEADER : OptionsItemKind.HEADER : OptionsItemKind.SELECTABLE;
	}

	@Override
	public boolean isEnabled(int position) {
		// determine if this option is strictly for viewing a list of possible selection, but can never be chosen
		FilterItem item = getItem(position);
		// A null item counts as disabled.
		return item != null && item.isSelectable();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False because header and placeholder rows can be disabled, so ListView must ask
		// isEnabled row by row.
		return false;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final FilterItem item = getItem(position);

		OptionsListViewHolder holder;
		if (view == null) {
			// The layout is chosen only when inflating. A recycled view already fits this row's
			// kind, since getItemViewType returns that same kind.
			int layout = layoutFor(position);
			view = LayoutInflater.from(getContext()).inflate(layout, null);
			assert view != null;
			holder = new OptionsListViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (OptionsListViewHolder)view.getTag();
		}

		// Placeholder rows keep their inflated layout untouched.
		if (!(item instanceof OptionsListDialogFragment.LoadingPlaceholder)) {
			final TextView textView = holder.getTitleView();
			textView.setText(item.getTitle());
			// An invalid item is never shown as selected, even when its key is in the selection.
			final boolean itemSelected = item.isValid() && isItemSelected(item);
			// Only SELECTABLE rows use the multiple-choice layout, so only they are cast to
			// CheckedTextView. Header rows show selection through their enabled state, which the
			// color selector below renders.
			if (OptionsItemKind.SELECTABLE.equals(getItemKind(position))) {
				((CheckedTextView)textView).setChecked(itemSelected);
				textView.setEnabled(item.isValid());
			} else {
				textView.setEnabled(itemSelected);
			}
			textView.setTextColor(getContext().getResources().getColorStateList(R.color.filter_options_color_selector));
			// Bold follows selection without the validity check. For example, an invalid but
			// selected item is bold yet unchecked.
			boolean styleSelected = isItemSelected(item);
			textView.setTypeface(null, styleSelected ? Typeface.BOLD : Typeface.NORMAL);
		}
		return view;
	}

	private boolean isItemSelected(FilterItem item) {
		// With a key list, items match by getKey; without one, the item itself must be among the
		// option's selected items.
		return selectedKeys != null
				? selectedKeys.contains(item.getKey())
				: option.getSelectedItems().contains(item);
	}

	private int layoutFor(int position) {
		final int layout;
		// HEADER and any other kind without its own case use the ftitle layout.
		switch (getItemKind(position)) {
		case SELECTABLE_HEADER:
			layout = android.R.layout.simple_list_item_1;
			break;
		case PLACEHOLDER:
			layout = R.layout.fitem_listloading_placeholder;
			break;
		case SELECTABLE:
			layout = android.R.layout.simple_list_item_multiple_choice;
			break;
		case HEADER:
		default:
			layout = R.layout.ftitle;
		}
		return layout;
	}
}
