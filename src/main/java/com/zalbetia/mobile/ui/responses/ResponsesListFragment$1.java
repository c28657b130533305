/*
 * Observer for the page's hideLoading message. It ignores the payload and passes the
 * indicator-stopping work to the fragment's runOnUiThreadIfActive rather than touching the view
 * directly.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.support.messagehub.MessageHub;

import org.json.JSONObject;

class ResponsesListFragment$1
        implements MessageHub.MessageObserver {
    final ResponsesListFragment fragment;

    ResponsesListFragment$1(ResponsesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(JSONObject data)
            throws Exception {
        this.fragment.runOnUiThreadIfActive(new ResponsesListFragment$1$1(this));
    }
}
