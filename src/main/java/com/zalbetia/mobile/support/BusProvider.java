/*
 * Enum singleton holding one Otto event bus usable from any thread; reCreate replaces it, so
 * earlier registrations stay on the old bus.
 */
package com.zalbetia.mobile.support;

import com.google.common.annotations.VisibleForTesting;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public enum BusProvider {
  INSTANCE(new Bus(ThreadEnforcer.ANY));

  private Bus bus;

  private BusProvider(Bus bus) {
    this.bus = bus;
  }

  public Bus getBus() {
    return bus;
  }

  @VisibleForTesting
  public void reCreate() {
    bus = new Bus(ThreadEnforcer.ANY);
  }
}
