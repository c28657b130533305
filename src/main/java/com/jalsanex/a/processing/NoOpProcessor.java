/*
 * Processor whose process only writes a debug line.
 */
package com.jalsanex.a.processing;

import com.jalsanex.a.logging.Logger;

public class NoOpProcessor implements DataCollector {

    @Override
    public void process() {
        Logger.debug("EmptyProcessor | process");
    }

}
