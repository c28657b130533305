/*
 * Success action for the social media reply: it marks the displayed survey as partial through the
 * responses client and then closes the activity.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.content.responses.ResponsesClient;

import rx.functions.Action1;

class SocialMediaResponseActivity$1
        implements Action1 {
    final SocialMediaResponseActivity activity;

    SocialMediaResponseActivity$1(SocialMediaResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object result) {
        // The result is a Void, so the cast only adapts the raw Action1 signature.
        onResponseSaved((Void) result);
    }

    public void onResponseSaved(Void result) {
        ResponsesClient.markSurveyAsPartial(this.activity, this.activity.mDetailsFragment.survey.getId());
        this.activity.back();
    }
}
