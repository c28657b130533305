package com.jalsanex.a.processing;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.sending.SendCallback;

import java.util.List;

class DbSaveCallback implements SendCallback {
    final DbSaverProcessor owner;
    final List events;

    DbSaveCallback(DbSaverProcessor owner, List events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void onSuccess(List<EventPayload> list) {
        // Removes only the events the sender reports as saved; the rest are read again next time.
        owner.store.removeData(list);
        Logger.debug("DbSaverProcessor | onRequestSuccess | Request success");
    }

    @Override
    public void onFailure() {
        // Nothing is removed, so the same events are read again next time.
        Logger.debug("DbSaverProcessor | onRequestFail | Request fail");
    }

}
