/*
 * Keeps incoming events in an in-memory list and notifies every subscriber after each add or
 * removal, passing the list itself. All methods lock on the queue, and subscribers run inside that
 * lock on the caller's thread. Java locks are reentrant, so a subscriber may call back into the
 * queue from that thread.
 */
package com.jalsanex.a.queue;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventQueue {

    private List<QueueSubscriber> subscribers = new ArrayList<>();
    private List<EventPayload> events = new ArrayList<>();

    public synchronized void addEvent(EventPayload event) {
        // A null event is logged and dropped without notifying anyone.
        if (event == null) {
            Logger.error("EventQueue | addEvent | Event is NULL");
        } else {
            Logger.debug("EventQueue | addEvent | Add event - " + event.toString());
            events.add(event);
            notifySubscribers();
        }
    }

    public synchronized EventPayload getEvent(int index) {
        Logger.debug("EventQueue | getEvent | Get event");
        // Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
        return events.get(index);
    }

    public synchronized void removeEvents(List<EventPayload> eventList) {
        Logger.debug("EventQueue | removeEvents | Remove events list");
        // removeAll drops every element equal to one in the argument, and subscribers are notified
        // even if nothing was removed.
        events.removeAll(eventList);
        notifySubscribers();
    }

    private synchronized List<EventPayload> getEvents() {
        return events;
    }

    public synchronized int size() {
        return events.size();
    }

    public synchronized void addSubscriber(QueueSubscriber subscriber) {
        Logger.debug("EventQueue | addSubscriber | Add subscriber");
        subscribers.add(subscriber);
    }

    public synchronized void notifySubscribers() {
        Logger.debug("EventQueue | notifySubscribers | Notify subscribers");
        for (QueueSubscriber subscriber : getSubscribers()) {
            Logger.debug("EventQueue | notifySubscribers | Notify: " + subscriber.getClass()
                    .getName());
            subscriber.update(getEvents());
        }
    }

    private synchronized List<QueueSubscriber> getSubscribers() {
        return subscribers;
    }

}
