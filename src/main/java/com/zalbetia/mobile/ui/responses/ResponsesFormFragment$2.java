/*
 * Hub observer that turns a rich-email message from the page into a SendContentByEmail event on
 * the shared bus, for whatever subscriber sends the content.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.messagehub.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

class ResponsesFormFragment$2
        implements MessageHub.MessageObserver {
    final ResponsesFormFragment fragment;

    ResponsesFormFragment$2(ResponsesFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(JSONObject data)
            throws JSONException {
        // getString throws JSONException when any of the three keys is missing, so no event is
        // posted for an incomplete message.
        String subject = data.getString("subject");
        String htmlBody = data.getString("htmlBody");
        String title = data.getString("title");
        // The page's title becomes the event's chooserName.
        BusProvider.INSTANCE.getBus().post(new ResponsesFormFragment$SendContentByEmail(subject, htmlBody, title));
    }
}
