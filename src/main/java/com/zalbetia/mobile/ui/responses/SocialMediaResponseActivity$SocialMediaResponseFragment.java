/*
 * Fragment holding the reply comment box for a survey, which its activity uses to check the
 * comment and send it. onCreateView inflates the layout, binds the comment field and reads the
 * survey from the arguments, and onActivityCreated injects the REST API. The caller checks
 * isCommentValid first. respondToSocialMedia needs both lifecycle steps to have run, since it
 * reads the survey, the comment and the API.
 */
package com.zalbetia.mobile.ui.responses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.fragment.InjectingFragment;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import javax.inject.Inject;

import rx.Observable;

public class SocialMediaResponseActivity$SocialMediaResponseFragment extends InjectingFragment {
    SurveyDto survey;
    @Bind({R.id.response_box})
    EditText mCommentView;
    @Inject
    ZalbetiaRestApi mZalbetiaRestApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_social_media_response, container, false);
        ButterKnife.bind(this, view);
        // The survey comes from the "key_survey" argument set by the activity's newInstance, so
        // arguments must be present or getArguments returns null.
        survey = (SurveyDto) getArguments().get("key_survey");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mZalbetiaRestApi stays null until this call, so respondToSocialMedia works only after
        // onActivityCreated.
        injectDependencies();
    }

    private void injectDependencies() {
        // The cast requires the app's Application object to be a ZalbetiaApplication.
        ZalbetiaApplication application = (ZalbetiaApplication) getActivity().getApplication();
        application.getDaggerApplicationComponent().inject(this);
    }

    private String getComment() {
        return mCommentView.getText().toString();
    }

    boolean isCommentValid() {
        boolean isValid = true;
        // Only an empty comment is rejected, and whitespace-only text passes. The method shows the
        // short toast itself, so callers don't need to.
        if (Strings.isNullOrEmpty(getComment())) {
            Toast.makeText(getActivity(), R.string.social_media_response_enter_comment, Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    Observable<Void> respondToSocialMedia(int memberId) {
        // Returns the API's observable without subscribing, so nothing is sent until the caller
        // subscribes. The survey id is sent as a string.
        return mZalbetiaRestApi.respondToSocialMedia(survey.getId().toString(), getComment(), memberId);
    }
}
