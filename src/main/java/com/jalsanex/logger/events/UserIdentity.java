package com.jalsanex.logger.events;

/**
 * Supplies the user_id sent with every event.
 */
public interface UserIdentity {

    String getUserId();

}
