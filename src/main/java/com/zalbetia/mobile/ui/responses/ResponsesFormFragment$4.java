/*
 * Hub observer that ignores the message payload and posts the shared MarkResponseUnread marker on
 * the bus for subscribers to handle.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.messagehub.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

class ResponsesFormFragment$4
        implements MessageHub.MessageObserver {
    final ResponsesFormFragment fragment;

    ResponsesFormFragment$4(ResponsesFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(JSONObject data)
            throws JSONException {
        // The single static instance is posted every time, so subscribers always receive the same
        // object.
        BusProvider.INSTANCE.getBus().post(ResponsesFormFragment$MarkResponseUnread.Instance);
    }
}
