/*
 * Delivers a list of events and reports the outcome through a SendCallback.
 */
package com.jalsanex.a.sending;

import com.jalsanex.logger.events.EventPayload;

import java.util.List;

public interface Sender {

    void send(List<EventPayload> list, SendCallback listener);

}
