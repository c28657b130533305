/*
 * Caches a row's text1 TextView, looking it up on the first request and returning it on later
 * calls.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class OptionsListViewHolder {
	public OptionsListViewHolder(View rootView) {
		root = rootView;
	}
	public TextView getTitleView() {
		if (textView == null) {
			textView = (TextView)root.findViewById(android.R.id.text1);
		}
		return textView;
	}
	private View root;
	private TextView textView;
}
