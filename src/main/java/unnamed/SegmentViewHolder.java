/*
 * Caches the text1 and text2 views of a row, finding each on its first request. A getter returns
 * null when the layout has no view with that id, and then repeats the lookup on later calls.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class SegmentViewHolder {
	public SegmentViewHolder(View rootView) {
		root = rootView;
	}
	public TextView getTitleView() {
		if (titleView == null) {
			titleView = (TextView)root.findViewById(android.R.id.text1);
		}
		return titleView;
	}
	public TextView getValueView() {
		if (valueView == null) {
			valueView = (TextView)root.findViewById(android.R.id.text2);
		}
		return valueView;
	}
	private View root;
	private TextView valueView;
	private TextView titleView;
}
