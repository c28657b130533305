package com.zalbetia.mobile.support;

import com.squareup.otto.Bus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A scope which registers objects with and unregisters objects from the {@link BusProvider#INSTANCE Otto event bus}.
 * The scope can be moved in and out of {@link ScopedBus#active() active} and {@link ScopedBus#inactive() inactive} states; while
 * active, it propagates {@link #register(Object) registered} and {@link #unregister(Object) unregistered} objects to the
 * event bus. While inactive, it keeps track of registered objects but does not propagate them to the event bus. Once
 * the scope is made active again, it registers all tracked objects with the event bus.
 *
 * The scope also allows posting events to the event bus.
 */
public class ScopedBus {
    private final Bus bus = BusProvider.INSTANCE.getBus();
    /**
     * The copy-on-write set rejects duplicates and lets the loops below iterate while objects are
     * added or removed.
     */
    private final Set<Object> registeredObjects = new CopyOnWriteArraySet<Object>();
    /**
     * Starts false, so objects are only tracked until active() is first called.
     */
    private boolean active;


    public void register(Object object) {
        // Keeps an object from reaching the bus twice.
        if (registeredObjects.contains(object))
            return;

        this.registeredObjects.add(object);

        if (this.active)
            this.bus.register(object);
    }

    public void unregister(Object object) {
        if (!registeredObjects.contains(object))
            return;

        this.registeredObjects.remove(object);

        if (this.active)
            this.bus.unregister(object);
    }

    /**
     * Posting ignores the active state.
     */
    public void post(Object event) {
        this.bus.post(event);
    }

    public void inactive() {
        // The early return keeps objects from being unregistered twice.
        if (!active)
            return;

        this.active = false;

        for (Object registeredObject : registeredObjects) {
            this.bus.unregister(registeredObject);
        }
    }

    /**
     * The early return keeps objects from being registered twice.
     */
    public void active() {
        if (active)
            return;

        this.active = true;

        for (Object o : registeredObjects) {
            this.bus.register(o);
        }
    }
}
