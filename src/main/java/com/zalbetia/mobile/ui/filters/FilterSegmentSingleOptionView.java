/*
 * Shows one filter option as a title and value with a dismiss control, and passes clicks on to
 * registered listeners. The constructor inflates the layout, binds the three views, then gives
 * each one a small static listener holding this view. A dismiss click calls every remove listener.
 * A click on the title or value calls every select-option listener, passing the clicked view.
 */
package com.zalbetia.mobile.ui.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.collect.Lists;
import com.zalbetia.mobile.R;

import java.util.List;

public class FilterSegmentSingleOptionView extends LinearLayout {
	List<FilterSegmentSingleOptionView$OnRemoveListener> removeListeners = Lists.newLinkedList();
	private List<OnClickListener> selectOptionListeners = Lists.newLinkedList();
	@Bind(R.id.widget_dismiss)
	View mDismissView;
	@Bind(R.id.filter_title)
	TextView mFilterTitle;
	@Bind(R.id.filter_value)
	TextView mFilterValue;

	public FilterSegmentSingleOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_filter_segment_single_option, this, true);
		// Binding must follow inflation, because the bound views exist only after the layout is
		// attached, and the wiring below needs them non-null.
		ButterKnife.bind(this);

		InstrumentationCallbacks.setOnClickListenerCalled(mDismissView, new DismissClickListener(this));

		InstrumentationCallbacks.setOnClickListenerCalled(mFilterTitle, new TitleClickListener(this));

		InstrumentationCallbacks.setOnClickListenerCalled(mFilterValue, new ValueClickListener(this));
	}

	/**
	 * Package-private so the title and value listeners can call it. Listeners run in the order
	 * they were added.
	 */
	final void notifySelectOptionClick(View v) {
		for (OnClickListener listener : selectOptionListeners) {
			listener.onClick(v);
		}
	}

	public void setTitle(String filterName) {
		mFilterTitle.setText(filterName);
	}

	public void setValue(String value) {
		mFilterValue.setText(value);
	}

	public String getTitle() {
		return mFilterTitle.getText().toString();
	}

	public String getValue() {
		return mFilterValue.getText().toString();
	}

	/**
	 * Despite the set names, both setters add rather than replace, so the same listener added
	 * twice fires twice.
	 */
	public void setOnRemoveListener(FilterSegmentSingleOptionView$OnRemoveListener listener) {
		removeListeners.add(listener);
	}

	public void setOnSelectOptionClickListener(OnClickListener listener) {
		selectOptionListeners.add(listener);
	}

	static class DismissClickListener implements View.OnClickListener {
		final FilterSegmentSingleOptionView segmentView;

		DismissClickListener(FilterSegmentSingleOptionView view) {
			this.segmentView = view;
		}

		public void onClick(View v) {
			for (FilterSegmentSingleOptionView$OnRemoveListener r : segmentView.removeListeners)
				r.onRemoveButtonClick();
		}
	}

	static class TitleClickListener implements View.OnClickListener {
		final FilterSegmentSingleOptionView segmentView;

		TitleClickListener(FilterSegmentSingleOptionView view) {
			this.segmentView = view;
		}

		public void onClick(View v) {
			segmentView.notifySelectOptionClick(v);
		}
	}

	static class ValueClickListener implements View.OnClickListener {
		final FilterSegmentSingleOptionView segmentView;

		ValueClickListener(FilterSegmentSingleOptionView view) {
			this.segmentView = view;
		}

		public void onClick(View v) {
			segmentView.notifySelectOptionClick(v);
		}
	}
}
