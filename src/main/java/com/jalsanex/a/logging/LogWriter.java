package com.jalsanex.a.logging;

/**
 * Where Logger sends its messages (LogcatWriter, NullLogWriter).
 */
public interface LogWriter {

    void debug(String message);

    void warn(String message);

    void error(String message);

}
