/*
 * Handles the answer for each batch of BatchProcessor. Success removes the sent events from the
 * processor's store and failure leaves them there; both release one outstanding request.
 */
package com.jalsanex.a.processing;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.sending.SendCallback;

import java.util.List;

class BatchSendCallback implements SendCallback {
    final BatchProcessor owner;

    BatchSendCallback(BatchProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<EventPayload> list) {
        Logger.debug("CooladataProcessor | onRequestSuccess | Request success");
        // Removal comes first so busy is not cleared while sent events are still in the store.
        owner.store.removeData(list);
        owner.decrementActiveRequests();
    }

    @Override
    public void onFailure() {
        Logger.debug("CooladataProcessor | onRequestSuccess | Request success");
        owner.decrementActiveRequests();
    }

}
