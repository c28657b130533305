/*
 * Shows a header for one survey in a ResponseSummaryView. The SurveyDto is read from the saved
 * state, or else from the fragment arguments, both under "key_survey". It is bound to the view
 * when the view is created and saved back in onSaveInstanceState, so it survives recreation.
 */
package com.zalbetia.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.dto.IServerApiConstants;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.widget.ResponseSummaryView;

public class SurveyHeaderFragment extends Fragment implements IConstants, IServerApiConstants {
    private SurveyDto survey;

    @Bind(R.id.responseHeader) ResponseSummaryView mResponseHeader;

    /**
     * The bundle is expected to carry the survey as a parcelable under "key_survey".
     */
    public static SurveyHeaderFragment newInstance(Bundle inBundle) {
        SurveyHeaderFragment surveyHeaderFragment = new SurveyHeaderFragment();
        surveyHeaderFragment.setArguments(inBundle);
        return surveyHeaderFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_survey_header, container, false);

        // Binding must happen before mResponseHeader is used below, because the binder is what
        // assigns it.
        ButterKnife.bind(this, view);

        // Saved state takes priority over the arguments, so after recreation the saved value is
        // used.
        if (null != savedInstanceState) {
            survey = savedInstanceState.getParcelable("key_survey");
        } else if (AndroidUtil.isValid(getActivity())) {
            final Bundle args = getArguments();
            if (null != args) {
                survey = args.getParcelable("key_survey");
            }
        }

        // A null survey is bound when the activity is not valid, or when neither the saved state
        // nor the arguments held one.
        mResponseHeader.bind(AndroidUtil.isValid(getActivity()) ? survey : null);

        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // survey may be null here, and it is saved as it is.
        outState.putParcelable("key_survey", survey);
    }
}
