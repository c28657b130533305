/*
 * Source from which processors read events as one list.
 */
package com.jalsanex.a.reading;

import com.jalsanex.logger.events.EventPayload;

import java.util.List;

public interface EventReader {

    List<EventPayload> read();

}
