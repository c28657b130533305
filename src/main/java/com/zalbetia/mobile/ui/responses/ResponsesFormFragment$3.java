/*
 * Request observer that answers the page's request for the current filter by asking the host
 * activity through the fragment, then replying with the filter's data.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.support.messagehub.MessageHub;
import com.zalbetia.mobile.support.messagehub.MessageHub.RequestObserver;

import org.json.JSONObject;

class ResponsesFormFragment$3
        extends MessageHub.RequestObserver {
    final ResponsesFormFragment fragment;

    ResponsesFormFragment$3(ResponsesFormFragment fragment, MessageHub messageHub) {
        super(messageHub);
        this.fragment = fragment;
    }

    @Override
    public void onRequest(JSONObject request)
            throws Exception {
        JSONObject response = new JSONObject();
        FilterSet filterSet = this.fragment.stopMessageHub();
        // With no current filter, putting null leaves "data" out of the response, but a reply is
        // still sent, so the page always gets an answer.
        response.put("data", filterSet != null ? filterSet.getData() : null);
        reply(request, response);
    }
}
