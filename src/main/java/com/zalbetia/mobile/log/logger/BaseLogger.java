/*
 * Base for the app's SLF4J loggers. Every trace, debug, info, warn and error overload funnels into
 * formatAndLog with a numeric level. formatAndLog drops messages below currentLogLevel, pulls a
 * trailing Throwable out of the arguments, formats the text with String.format and hands the
 * result to the subclass's log method. Levels are spaced by ten and compared numerically, so a
 * logger set to LOG_LEVEL_WARN (30) accepts warn and error but drops info (20).
 */
package com.zalbetia.mobile.log.logger;

import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

import org.slf4j.helpers.MarkerIgnoringBase;

public abstract class BaseLogger extends MarkerIgnoringBase {

    public static final int LOG_LEVEL_TRACE = 0;
    public static final int LOG_LEVEL_DEBUG = 10;
    public static final int LOG_LEVEL_INFO = 20;
    public static final int LOG_LEVEL_WARN = 30;
    public static final int LOG_LEVEL_ERROR = 40;
    protected int currentLogLevel = LOG_LEVEL_INFO;

    /**
     * Returns the last argument if it is a Throwable, otherwise null; null or empty arrays also
     * give null. For example, ("x", ex) yields ex, while (ex, "x") yields null because only the
     * last slot is checked.
     */
    static final Throwable extractThrowable(Object[] aArgArray) {
        Throwable throwable;
        if (aArgArray != null && aArgArray.length != 0) {
            final Object lastEntry = aArgArray[aArgArray.length - 1];
            if (lastEntry instanceof Throwable) {
                throwable = (Throwable) lastEntry;
            } else {
                throwable = null;
            }
        } else {
            throwable = null;
        }
        return throwable;
    }

    public BaseLogger(String name, int logLevel) {
        // name is the protected field inherited from the SLF4J base class and is what getName
        // reports.
        this.name = name;
        this.currentLogLevel = logLevel;
    }

    protected void formatAndLog(int level, String format, Object... arguments) {
        if (!isLevelEnabled(level)) {
            return;
        }
        try {
            Throwable t = extractThrowable(arguments);
            // Uses java.util.Formatter syntax such as %s and %d, not SLF4J {} placeholders, so
            // "{}" is printed literally. String.format ignores surplus arguments, including a
            // trailing Throwable, and a null format passes through as null text.
            String text = format == null ? null : String.format(Locale.US, format, arguments);
            log(level, t, text, arguments);
        } catch (UnknownFormatConversionException | IllegalFormatConversionException e) {
            log(level, e, "caught an UnknownFormatConversionException when trying to log [" + format + "]", null);
        }
    }

    /**
     * Subclasses receive the already formatted text in format together with the original argument
     * array, so they can still inspect raw arguments such as an EventData.
     */
    protected abstract void log(int level, Throwable throwable, String format, Object[] arguments);

    protected boolean isLevelEnabled(int logLevel) {
        // A message passes when its level is at least the configured level; higher numbers are
        // more severe.
        return logLevel >= currentLogLevel;
    }

    public boolean isTraceEnabled() {
        return isLevelEnabled(LOG_LEVEL_TRACE);
    }

    public void trace(String msg) {
        // A lone message travels with an empty varargs array, so no Throwable is extracted.
        formatAndLog(LOG_LEVEL_TRACE, msg);
    }

    public void trace(String format, Object arg) {
        // Here arg is the only entry, so a Throwable passed as arg is extracted as the throwable.
        formatAndLog(LOG_LEVEL_TRACE, format, arg);
    }

    public void trace(String format, Object arg1, Object arg2) {
        formatAndLog(LOG_LEVEL_TRACE, format, arg1, arg2);
    }

    public void trace(String format, Object... arguments) {
        formatAndLog(LOG_LEVEL_TRACE, format, arguments);
    }

    public void trace(String msg, Throwable t) {
        // The Throwable becomes the only argument, so it is the last entry and gets extracted.
        // String.format ignores it unless msg contains a conversion.
        formatAndLog(LOG_LEVEL_TRACE, msg, t);
    }

    public boolean isDebugEnabled() {
        return isLevelEnabled(LOG_LEVEL_DEBUG);
    }

    public void debug(String msg) {
        formatAndLog(LOG_LEVEL_DEBUG, msg);
    }

    public void debug(String format, Object arg) {
        // The extra null makes the array two long with null last, so a Throwable passed as arg is
        // not extracted here, unlike trace(String, Object).
        formatAndLog(LOG_LEVEL_DEBUG, format, arg, null);
    }

    public void debug(String format, Object arg1, Object arg2) {
        // With two arguments, arg2 is extracted as the throwable when it is a Throwable.
        formatAndLog(LOG_LEVEL_DEBUG, format, arg1, arg2);
    }

    public void debug(String format, Object... arguments) {
        formatAndLog(LOG_LEVEL_DEBUG, format, arguments);
    }

    public void debug(String msg, Throwable t) {
        formatAndLog(LOG_LEVEL_DEBUG, msg, t);
    }

    public boolean isInfoEnabled() {
        return isLevelEnabled(LOG_LEVEL_INFO);
    }

    public void info(String msg) {
        formatAndLog(LOG_LEVEL_INFO, msg);
    }

    public void info(String format, Object arg) {
        // Same trailing null as debug(String, Object), so arg is formatted but never treated as
        // the throwable.
        formatAndLog(LOG_LEVEL_INFO, format, arg, null);
    }

    public void info(String format, Object arg1, Object arg2) {
        formatAndLog(LOG_LEVEL_INFO, format, arg1, arg2);
    }

    public void info(String format, Object... arguments) {
        formatAndLog(LOG_LEVEL_INFO, format, arguments);
    }

    public void info(String msg, Throwable t) {
        formatAndLog(LOG_LEVEL_INFO, msg, t);
    }

    public boolean isWarnEnabled() {
        return isLevelEnabled(LOG_LEVEL_WARN);
    }

    public void warn(String msg) {
        formatAndLog(LOG_LEVEL_WARN, msg);
    }

    public void warn(String format, Object arg) {
        // Same trailing null rule as the single-argument info and debug overloads.
        formatAndLog(LOG_LEVEL_WARN, format, arg, null);
    }

    public void warn(String format, Object arg1, Object arg2) {
        formatAndLog(LOG_LEVEL_WARN, format, arg1, arg2);
    }

    public void warn(String format, Object... arguments) {
        formatAndLog(LOG_LEVEL_WARN, format, arguments);
    }

    public void warn(String msg, Throwable t) {
        formatAndLog(LOG_LEVEL_WARN, msg, t);
    }

    public boolean isErrorEnabled() {
        return isLevelEnabled(LOG_LEVEL_ERROR);
    }

    public void error(String msg) {
        formatAndLog(LOG_LEVEL_ERROR, msg);
    }

    public void error(String format, Object arg) {
        // Same trailing null rule, so a lone Throwable argument here is not passed on to log as
        // the throwable.
        formatAndLog(LOG_LEVEL_ERROR, format, arg, null);
    }

    public void error(String format, Object arg1, Object arg2) {
        formatAndLog(LOG_LEVEL_ERROR, format, arg1, arg2);
    }

    public void error(String format, Object... arguments) {
        formatAndLog(LOG_LEVEL_ERROR, format, arguments);
    }

    public void error(String msg, Throwable t) {
        // This path gives subclasses an error-level throwable; CrashlyticsLogger only reports
        // exceptions at this level.
        formatAndLog(LOG_LEVEL_ERROR, msg, t);
    }
}
