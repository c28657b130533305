/*
 * Binds three views of a ShareFeedbackActivity to its fields by resource id and clears them again.
 * bind looks up each required view in source through the finder and casts it to the field's
 * declared type. unbind sets the same three fields back to null.
 */
package com.zalbetia.mobile.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zalbetia.mobile.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ShareFeedbackActivity$$ViewBinder<T extends ShareFeedbackActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, so a failed lookup or cast reports which field it belongs
    // to. findRequiredView fails rather than returning null when the id is absent.
    view = finder.findRequiredView(source, R.id.share_feedback_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.share_feedback_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.share_feedback_comments, "field 'mComments'");
    target.mComments = finder.castView(view, R.id.share_feedback_comments, "field 'mComments'");
    view = finder.findRequiredView(source, R.id.share_feedback_rating, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.share_feedback_rating, "field 'mRatingBar'");
  }

  /**
   * Only the three bound fields are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mEmail = null;
    target.mComments = null;
    target.mRatingBar = null;
  }
}
