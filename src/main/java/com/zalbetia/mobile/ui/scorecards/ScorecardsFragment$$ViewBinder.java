/*
 * Connects the fragment's layout views to its fields and its add button to a click handler, then
 * releases them. bind finds each view by id with findRequiredView, casts it to the field's type
 * and assigns it. The add button also gets a debouncing click listener, registered through
 * InstrumentationCallbacks, that calls onAddScorecard. unbind nulls the same five fields.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.ui.custom.BannerView;

public class ScorecardsFragment$$ViewBinder<T extends ScorecardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.scorecard_list, "field 'mListView'");
    target.mListView = (AbsListView) finder.castView(view, R.id.scorecard_list, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.scorecard_list_empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.scorecard_fab, "field 'mAddScorecardButton' and method 'onAddScorecard'");
    target.mAddScorecardButton = (FloatingActionButton) finder.castView(view, R.id.scorecard_fab, "field 'mAddScorecardButton'");
    // The listener goes on the raw view found above, so the click handler is attached whatever the
    // cast result. Debouncing drops rapid repeat taps.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAddScorecard();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.scorecard_banner, "field 'mBanner'");
    target.mBanner = (BannerView) finder.castView(view, R.id.scorecard_banner, "field 'mBanner'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mEmptyView = null;
    target.mAddScorecardButton = null;
    target.mBanner = null;
    target.mProgressBar = null;
  }
}
