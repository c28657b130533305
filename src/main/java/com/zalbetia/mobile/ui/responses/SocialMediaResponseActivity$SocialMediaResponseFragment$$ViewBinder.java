/*
 * Binds the comment field of the social media reply fragment by view id, and clears it again on
 * unbind.
 */
package com.zalbetia.mobile.ui.responses;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class SocialMediaResponseActivity$SocialMediaResponseFragment$$ViewBinder<T extends SocialMediaResponseActivity$SocialMediaResponseFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the view is absent and names the field in its message;
        // castView then checks that the view is an EditText.
        target.mCommentView = (EditText) finder.castView((View) finder.findRequiredView(source, 2131951932, "field 'mCommentView'"), 2131951932, "field 'mCommentView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field on unbind drops the fragment's reference to the view.
        target.mCommentView = null;
    }
}
