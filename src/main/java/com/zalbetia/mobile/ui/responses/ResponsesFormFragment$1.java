/*
 * Hub observer that ignores the message payload and, on each message, tells the host activity
 * through the fragment's form callbacks that the response has finished loading.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.support.messagehub.MessageHub;

import org.json.JSONObject;

class ResponsesFormFragment$1
        implements MessageHub.MessageObserver {
    final ResponsesFormFragment fragment;

    ResponsesFormFragment$1(ResponsesFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(JSONObject data)
            throws Exception {
        this.fragment.formCallbacks.onResponseFinishLoading();
    }
}
