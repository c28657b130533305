package com.zalbetia.mobile.ui.responses;

import android.app.Activity;
import android.os.Bundle;

import com.zalbetia.mobile.ui.BaseZalbetiaWebViewFragment;

/**
 * Web view fragment for a response action page (reply, close or resolve an alert, ...), hosted by
 * ResponseActionActivity, which installs it through ZalbetiaActivityHelper.installFragment. The
 * page's login requests go to the host's performLogout like every BaseZalbetiaWebViewFragment.
 */
public class ResponseActionFormFragment extends BaseZalbetiaWebViewFragment {

    /**
     * Contract the host of ResponseActionFormFragment must implement. It is checked in onAttach.
     */
    public interface ResponseActionFragmentCallbacks
            extends BaseZalbetiaWebViewFragment.ZalbetiaWebViewFragmentCallbacks {
    }

    ResponseActionFragmentCallbacks actionCallbacks;

    /**
     * @param path        the web module page of the action, from the action URI's path
     * @param pageContent the module data handed to the page
     */
    public static ResponseActionFormFragment newInstance(String path, String pageContent) {
        return newInstance(path, pageContent, ResponseActionFormFragment.class);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            actionCallbacks = (ResponseActionFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement ResponseActionFragmentCallbacks.");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
