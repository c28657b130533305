package com.jalsanex.a.processing;

/**
 * One unit of work run by a DataProcessTimer task or a queue subscriber: read, send, clean.
 */
public interface DataCollector {

    void process();

}
