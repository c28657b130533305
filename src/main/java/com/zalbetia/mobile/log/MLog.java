/*
 * Static entry point for app logging: every call goes to one SLF4J logger fetched once under the
 * name "singleton", so whichever implementation the binding returns for that name receives all
 * traffic. Plain methods hand the raw format and arguments to that logger, which does its own
 * formatting. The Throwable variants format the message here with String.format first, because
 * SLF4J's (String, Throwable) overloads take no arguments. event builds an EventData and logs it
 * at info as the first argument, which is what the event-aware loggers look for.
 */
package com.zalbetia.mobile.log;

import com.zalbetia.mobile.log.event.EventData;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public final class MLog {
    private MLog() {}

    private static final Logger logger = LoggerFactory.getLogger("singleton");

    public static Logger getLogger() {
        return logger;
    }

    public static void v(String format, Object... arguments) {
        logger.trace(format, arguments);
    }

    public static void v(Throwable throwable, String format, Object... arguments) {
        logger.trace(format(format, arguments), throwable);
    }

    public static void d(String format, Object... arguments) {
        logger.debug(format, arguments);
    }

    public static void d(Throwable throwable, String format, Object... arguments) {
        logger.debug(format(format, arguments), throwable);
    }

    public static void i(String format, Object... arguments) {
        logger.info(format, arguments);
    }

    public static void i(Throwable throwable, String format, Object... arguments) {
        logger.info(format(format, arguments), throwable);
    }

    public static void w(String format, Object... arguments) {
        logger.warn(format, arguments);
    }

    public static void w(Throwable throwable, String format, Object... arguments) {
        logger.warn(format(format, arguments), throwable);
    }

    public static void e(String format, Object... arguments) {
        logger.error(format, arguments);
    }

    public static void e(Throwable throwable, String format, Object... arguments) {
        logger.error(format(format, arguments), throwable);
    }

    public static void event(String screen, String action) {
        event(screen, action, null);
    }

    public static void event(String screen, String action, String label) {
        event(screen, action, label, 0);
    }

    public static void event(String screen, String action, String label, long value) {
        EventData args = new EventData(screen, action, label, value);
        // The EventData is passed as the lone vararg so it arrives as arguments[0]. The message
        // text also embeds the current MDC map.
        i(String.format(Locale.US, "event: %s - context: %s", args.toString(), MDC.getCopyOfContextMap().toString()), args);
    }

    public static String format(String format, Object... arguments) {
        // A null format yields "" instead of throwing; otherwise format("%d items", 3) gives "3
        // items".
        if (format == null) return "";
        return String.format(Locale.US, format, arguments);
    }
}
