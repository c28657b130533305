/*
 * Records user activity as JSON entries in the application's Store and hands them to a background
 * service for upload. log builds a LogEntry, which takes a strictly increasing millisecond
 * timestamp from uniqueMillis. writeEntry stores the entry's Gson form under a key built from that
 * timestamp, so keyFor on a parsed entry yields the same key and clearLogEntries can delete the
 * entries it is given. flush only enqueues ActivityLoggerIntentService, which reads, sends and
 * clears entries through this same singleton.
 */
package com.zalbetia.mobile.analytics;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * provides an interface to record and query activity
 */
public class ActivityLogger {
  private Context context;
  private Store store;

  private static ActivityLogger instance;

  static final Gson gson = new Gson();

  private static final AtomicLong lastMillis = new AtomicLong();

  /**
   * Returns a timestamp greater than any returned before, retrying the compare-and-set when
   * another thread got in first. Two calls within millisecond 1000 give 1000, then 1001, so keys
   * never collide and no entry overwrites another.
   */
  private static long uniqueMillis() {
    long now = DateTime.now().getMillis();
    while (true) {
      long last = lastMillis.get();
      long next = Math.max(now, last + 1);
      if (lastMillis.compareAndSet(last, next)) {
        return next;
      }
    }
  }

  private static final Function<String, LogEntry> entryParser = new Function<String, LogEntry>() {
    @Override public LogEntry apply(String input) {
      return parseEntry(input);
    }

    public LogEntry parseEntry(String input) {
      return LogEntry.fromJson(input);
    }
  };

  public static class LogEntry {
    /**
     * Set from uniqueMillis on construction; Gson parsing skips the constructor and restores the
     * value from the stored "millis" field.
     */
    @SerializedName("millis") final long timestampMillis;

    @SerializedName("moduleName") final String moduleName;

    @SerializedName("type") final String type;

    @SerializedName("detail") final String detail;

    @SerializedName("workspace") final String workspace;

    public LogEntry(String moduleName, String type, String detail, String workspace) {
      this.timestampMillis = uniqueMillis();
      this.moduleName = moduleName;
      this.type = type;
      this.detail = detail;
      this.workspace = workspace;
    }

    public static LogEntry fromJson(String json) {
      return gson.fromJson(json, LogEntry.class);
    }
  }

  public enum ActivityLogType {
    /**
     * Each constant carries the wire string that log stores as the entry type, and it need not
     * match the constant's name: ADD_NOTE stores "write_note".
     */
    PAGE_VIEW("page_view"), FORWARD_BY_EMAIL("forward_by_email"), CALL_BACK("call_back"),

    ADD_NOTE("write_note"),

    CLOSE_ALERT("close_alert"), ASSIGN_ALERT("alert_assign"), RESOLVE_ALERT("resolve_alert"), REOPEN_ALERT("reopen_alert"), SEND_EMAIL(
        "send_rapid_response");

    private final String mType;

    private ActivityLogType(String type) {
      this.mType = type;
    }

    final String getType() {
      return mType;
    }

  }

  private ActivityLogger(Context context) {
    this.context = context;
    // The application context must be a ZalbetiaApplication, otherwise this cast throws
    // ClassCastException.
    store = ((ZalbetiaApplication) this.context.getApplicationContext()).getStore();
  }

  private void writeEntry(LogEntry entry) {
    store.writeAsync(keyFor(entry), gson.toJson(entry));
  }

  private String keyFor(LogEntry entry) {
    // Gives "ActivityLog_1001" for timestamp 1001.
    return String.format(Locale.US, "%s%s%s", "ActivityLog", "_", entry.timestampMillis);
  }

  private void sendToExpress() {
    ActivityLoggerIntentService.sendLogToExpress(context);
  }

  public Collection<LogEntry> getLogEntries() {
    // Copied out of the transformValues view, so every pass sees the same LogEntry instances and
    // removeAll (by identity, LogEntry has no equals) can keep a failed batch stored.
    return new ArrayList<>(Maps.transformValues(store.readMany("ActivityLog", true), entryParser)
        .values());
  }

  public void clearLogEntries(Collection<LogEntry> entries) {
    for (LogEntry le : entries) {
      store.clear(keyFor(le));
    }
  }

  public void log(String moduleName, ActivityLogType type, String detail, String workspace) {
    writeEntry(new LogEntry(moduleName, type.getType(), detail, workspace));
  }

  /**
   * The context from the first call is kept; contexts passed on later calls are ignored.
   */
  public static ActivityLogger getInstance(Context context) {
    if (instance == null) {
      instance = new ActivityLogger(context);
    }
    return instance;
  }

  public void flush() {
    sendToExpress();
  }
}
