package com.jalsanex.a.logging;

/**
 * Default writer for Logger. It drops every message, so nothing is logged until another writer is
 * set.
 */
public class NullLogWriter implements LogWriter {

    @Override
    public void debug(String message) {

    }

    @Override
    public void warn(String message) {

    }

    @Override
    public void error(String message) {

    }

}
