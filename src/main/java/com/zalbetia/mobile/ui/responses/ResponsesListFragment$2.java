/*
 * Request observer that answers the page's current-filter request with the data of the last filter
 * set the list fragment received.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.support.messagehub.MessageHub;
import com.zalbetia.mobile.support.messagehub.MessageHub.RequestObserver;

import org.json.JSONObject;

class ResponsesListFragment$2
        extends MessageHub.RequestObserver {
    final ResponsesListFragment fragment;

    ResponsesListFragment$2(ResponsesListFragment fragment, MessageHub messageHub) {
        super(messageHub);
        this.fragment = fragment;
    }

    @Override
    public void onRequest(JSONObject request)
            throws Exception {
        // Before the first filter change event, filterSet is null and no reply is sent at all,
        // unlike the form fragment's observer, which always replies.
        if (this.fragment.filterSet != null) {
            JSONObject response = new JSONObject();
            response.put("data", this.fragment.filterSet.getData());
            reply(request, response);
        }
    }
}
