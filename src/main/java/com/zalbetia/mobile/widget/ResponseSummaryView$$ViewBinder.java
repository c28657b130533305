/*
 * Wires the child views of an inflated ResponseSummaryView layout into the target's fields and
 * releases them again. bind looks each view up by resource id in source through the Finder, casts
 * it where the field needs a narrower type and assigns it. unbind nulls the same thirteen fields
 * so the target no longer holds the views. bind must run after the layout has been inflated, as
 * ResponseSummaryView.initAttributes does.
 */
package com.zalbetia.mobile.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ResponseSummaryView$$ViewBinder<T extends ResponseSummaryView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking any of these views cannot be bound.
    view = finder.findRequiredView(source, 2131952034, "field 'mRowLayout'");
    // mRowLayout and mAlertRow are plain View fields and are assigned without castView; the others
    // go through castView, which checks the type and names the field in its error.
    target.mRowLayout = (android.view.View) view;
    view = finder.findRequiredView(source, 2131952036, "field 'mAlertRow'");
    target.mAlertRow = (android.view.View) view;
    view = finder.findRequiredView(source, 2131952037, "field 'mAlertLabelRow1'");
    target.mAlertLabelRow1 = (TextView) finder.castView(view, 2131952037, "field 'mAlertLabelRow1'");
    view = finder.findRequiredView(source, 2131952038, "field 'mAlertStatus'");
    target.mAlertStatus = (TextView) finder.castView(view, 2131952038, "field 'mAlertStatus'");
    view = finder.findRequiredView(source, 2131952039, "field 'mAlertLabelRow2'");
    target.mAlertLabelRow2 = (TextView) finder.castView(view, 2131952039, "field 'mAlertLabelRow2'");
    view = finder.findRequiredView(source, 2131952035, "field 'mScore'");
    target.mScore = (ScoreTextView) finder.castView(view, 2131952035, "field 'mScore'");
    view = finder.findRequiredView(source, 2131952040, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, 2131952040, "field 'mDate'");
    view = finder.findRequiredView(source, 2131951818, "field 'mFullName'");
    target.mFullName = (TextView) finder.castView(view, 2131951818, "field 'mFullName'");
    view = finder.findRequiredView(source, 2131952041, "field 'mLine2'");
    target.mLine2 = (TextView) finder.castView(view, 2131952041, "field 'mLine2'");
    // Comments and reply-sent views are the only ones looked up with findOptionalView, matching
    // the @Nullable fields in ResponseSummaryView; a layout without them leaves these fields null.
    view = finder.findOptionalView(source, 2131952043, null);
    target.mCommentsSummary = (TextView) finder.castView(view, 2131952043, "field 'mCommentsSummary'");
    view = finder.findOptionalView(source, 2131952042, null);
    target.mIsReplySent = (ImageView) finder.castView(view, 2131952042, "field 'mIsReplySent'");
    view = finder.findRequiredView(source, 2131952044, "field 'mLine3Image'");
    target.mLine3Image = (ImageView) finder.castView(view, 2131952044, "field 'mLine3Image'");
    view = finder.findRequiredView(source, 2131952045, "field 'mLine3Text'");
    target.mLine3Text = (TextView) finder.castView(view, 2131952045, "field 'mLine3Text'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same set of fields that bind filled, the optional ones included.
    target.mRowLayout = null;
    target.mAlertRow = null;
    target.mAlertLabelRow1 = null;
    target.mAlertStatus = null;
    target.mAlertLabelRow2 = null;
    target.mScore = null;
    target.mDate = null;
    target.mFullName = null;
    target.mLine2 = null;
    target.mCommentsSummary = null;
    target.mIsReplySent = null;
    target.mLine3Image = null;
    target.mLine3Text = null;
  }
}
