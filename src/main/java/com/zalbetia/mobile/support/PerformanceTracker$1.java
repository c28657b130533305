package com.zalbetia.mobile.support;

import java.util.Map;

import unnamed.TrackedEventInfo;

/**
 * Delayed check scheduled by stopTrackingEvent.
 */
public class PerformanceTracker$1 implements Runnable{

  final PerformanceTracker tracker;
  final String context;
  final TrackedEventInfo event;

  PerformanceTracker$1(PerformanceTracker tracker, String context, TrackedEventInfo event){
    this.tracker = tracker;
    this.context = context;
    this.event = event;
  }

  @Override
  public void run(){
    synchronized (tracker) {
      Map<String, TrackedEventInfo> trackedEventInfoMap = tracker.trackedEvents.get(context);
      // No other event started during the delay: report it and forget the context.
      if (trackedEventInfoMap.size() <= 1) {
        // do stop and report
        tracker.trackedEvents.remove(context);
        tracker.reportEvent(event);
      } else {
        // Otherwise checks again later, using the entry now stored under that id.
        final TrackedEventInfo lastEvent = trackedEventInfoMap.get(event.eventId);
        tracker.scheduleStop(context, lastEvent);
      }
    }
  }
}
