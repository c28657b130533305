/*
 * Caches a row's UnitView, found by the funitview id on the first request and reused afterwards.
 */
package unnamed;

import android.view.View;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.ui.filters.UnitView;

class UnitViewHolder {
	public UnitViewHolder(View rootView) {
		root = rootView;
	}
	public UnitView getUnitView() {
		if (unitView == null) {
			unitView = (UnitView)root.findViewById(R.id.funitview);
		}
		return unitView;
	}
	private View root;
	private UnitView unitView;
}
