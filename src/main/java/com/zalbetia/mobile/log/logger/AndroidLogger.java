/*
 * BaseLogger whose output is discarded: it applies the level check and extracts any trailing
 * Throwable, then calls a log method that does nothing. It skips the base class's String.format
 * step entirely.
 */
package com.zalbetia.mobile.log.logger;

public class AndroidLogger extends BaseLogger {

    public AndroidLogger(String name, int currentLogLevel) {
        super(name, currentLogLevel);
    }

    @Override
    protected void formatAndLog(int level, String format, Object... arguments) {
        if (!isLevelEnabled(level)) {
            return;
        }
        Throwable throwable = extractThrowable(arguments);
        log(level, throwable, format, arguments);
    }

    @Override
    protected void log(int level, Throwable throwable, String format, Object[] arguments) {
        // Intentionally do nothing
    }
}
