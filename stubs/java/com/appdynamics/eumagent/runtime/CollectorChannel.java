// Stand-in for the AppDynamics agent's CollectorChannel (the agent is not on the build's class
// path): the connection to the collector, with the members the tile upload calls.
package com.appdynamics.eumagent.runtime;

import java.io.IOException;
import java.io.OutputStream;

public abstract class CollectorChannel {
    public abstract void addRequestProperty(String key, String value);

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract int getResponseCode() throws IOException;
}
