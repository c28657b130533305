/*
 * Static front that sends debug, warn and error to one shared LogWriter, which starts as the
 * drop-all NullLogWriter.
 */
package com.jalsanex.a.logging;

public class Logger {

    private static LogWriter logger = new NullLogWriter();

    public static void setLogger(LogWriter logger) {
        // Null is ignored, so logger is never null.
        if (logger != null) {
            Logger.logger = logger;
        }
    }

    public static void debug(String message) {
        logger.debug(message);
    }

    public static void warn(String message) {
        logger.warn(message);
    }

    public static void error(String message) {
        logger.error(message);
    }

}
