/*
 * Times user interactions and named events per context and reports each event's duration as a
 * metric through the AppDynamics Instrumentation agent. startInteraction and endInteraction start
 * and stop a timer keyed by the context string. startTrackingEvent records a start time in a
 * per-context map keyed by event id. stopTrackingEvent reports at once while other events of the
 * context remain, but defers the context's last event to a DelayedStopCheck run 500 ms later. The
 * synchronized methods and the check share the trackedEvents map under the tracker's monitor.
 */
package com.zalbetia.mobile.support;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.zalbetia.mobile.log.MLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.field.MillisDurationField;

import unnamed.TrackedEventInfo;

public class PerformanceTracker {

  // thread safe:
  ConcurrentHashMap<String,Map<String, TrackedEventInfo>> trackedEvents = new ConcurrentHashMap<String,Map<String, TrackedEventInfo>>();

  /**
   * Runs the delayed stop checks; each one takes the tracker's lock, so they never touch the maps
   * at the same time as the public methods.
   */
  private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
  PerformanceTracker() {
  }

  public synchronized void startInteraction(final String context){

     // The timer is keyed by the context string, and endInteraction stops the same key.
     Instrumentation.startTimer(context);
  }

  public synchronized void startTrackingEvent(String context, String eventType, boolean clearPrevious){
    // The event id defaults to the type, so a second start of one type in the same context
    // replaces the first entry.
    this.startTrackingEvent(context, eventType, eventType, clearPrevious);
  }

  public synchronized void startTrackingEvent(String context, String eventType, String eventId, boolean clearPrevious){
    try {
      // The start time is captured here, and reportEvent measures elapsed time from it.
      TrackedEventInfo event = new TrackedEventInfo(context, eventId, eventType, DateTime.now(), clearPrevious, null);
      // get or create the event map of this context; drop earlier events if requested
      Map<String, TrackedEventInfo> trackedEventInfoMap = this.trackedEvents.get(context);
      // The inner map is a plain HashMap; it is read and written only under the tracker's monitor.
      if (trackedEventInfoMap == null) {
        this.trackedEvents.put(context, new HashMap<String, TrackedEventInfo>());
        trackedEventInfoMap = this.trackedEvents.get(context);
      }
      // Dropped events are discarded without being reported.
      if(clearPrevious){
        trackedEventInfoMap.clear();
      }
      trackedEventInfoMap.put(eventId,event);
    }catch (Throwable e){
      MLog.e(e, "Error tracking events");
    }
  }

  public synchronized void stopTrackingEvent(String context, String eventId){
    try {
      Map<String, TrackedEventInfo> trackedEventInfoMap = this.trackedEvents.get(context);
      // An unknown context or event id is ignored.
      if (trackedEventInfoMap == null) {
        return;
      }
      TrackedEventInfo event = trackedEventInfoMap.get(eventId);
      if (event == null) {
        return;
      }
      // last event of the context: stop it after a short delay
      if (trackedEventInfoMap.size() == 1) {
        // The event stays in the map while waiting, so a start in the same context before the
        // check runs makes the check wait again.
        log("====> *** schedule stop for context '%s'", context);
        // schedule to run few ms later and then stop
        scheduleStop(context, event);
      } else {
        // Other events are still running, so this one is removed and reported immediately.
        trackedEventInfoMap.remove(eventId);
        reportEvent(event);
      }
    }catch (Throwable e){
      MLog.e(e, "Error tracking events");
    }
  }

  void reportEvent(TrackedEventInfo event) {
    try {
      DateTime now = DateTime.now();
      // The elapsed time is now minus start in milliseconds; for example, a start at 1000 and now
      // at 1250 gives 250.
      int timeMs = MillisDurationField.INSTANCE.getDifference(now.getMillis(), event.time.getMillis());
      // The metric name is the context id followed by the type and the id, each passed through
      // capitalizeString; with the default id the type appears twice.
      Instrumentation.reportMetric(event.contextId + ZalbetiaActivityHelper.capitalizeString(event.eventType) + ZalbetiaActivityHelper.capitalizeString(event.eventId), timeMs);
      log("=> STOP tracking event %s", event);
    }catch (Throwable e){
      MLog.e(e, "Error tracking events");
    }
  }

  void scheduleStop(final String context, final TrackedEventInfo event) {
    try {
      scheduler.schedule(new DelayedStopCheck(this, context, event), 500, TimeUnit.MILLISECONDS);
    }catch (Throwable e){
      MLog.e(e, "Error trying to track stop event");
    }
  }

  public synchronized void endInteraction(String context){
    Map<String, TrackedEventInfo> trackedEventInfoMap  = this.trackedEvents.get(context);
    if (trackedEventInfoMap != null) {
      // Pending events are dropped unreported; a check already scheduled then finds an empty map,
      // removes the context and reports its event.
      trackedEventInfoMap.clear();
    }
    Instrumentation.stopTimer(context);
  }

  private void log(String message, Object... args) {
      MLog.i(message, args);
  }

  public static class DelayedStopCheck implements Runnable{

    final PerformanceTracker tracker;
    final String context;
    final TrackedEventInfo event;

    DelayedStopCheck(PerformanceTracker tracker, String context, TrackedEventInfo event){
      this.tracker = tracker;
      this.context = context;
      this.event = event;
    }

    @Override
    public void run(){
      synchronized (tracker) {
        Map<String, TrackedEventInfo> trackedEventInfoMap = tracker.trackedEvents.get(context);
        // Duration ends when the check runs, not at the stop call: a stop at 1000 ms and a check
        // at 1500 ms adds 500 ms.
        if (trackedEventInfoMap.size() <= 1) {
          // do stop and report
          tracker.trackedEvents.remove(context);
          tracker.reportEvent(event);
        } else {
          // The entry for the same id is read again and checked after another 500 ms.
          final TrackedEventInfo lastEvent = trackedEventInfoMap.get(event.eventId);
          tracker.scheduleStop(context, lastEvent);
        }
      }
    }
  }
}
