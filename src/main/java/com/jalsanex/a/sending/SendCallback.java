/*
 * Outcome of a send: onSuccess with the events handled, or onFailure.
 */
package com.jalsanex.a.sending;

import com.jalsanex.logger.events.EventPayload;

import java.util.List;

public interface SendCallback {
    void onSuccess(List<EventPayload> list);
    void onFailure();

}
