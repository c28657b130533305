/*
 * Task created by NetworkChangeReceiver that, when run, calls e.b with the receiver's
 * eventHandler. It reads the handler from the receiver at run time.
 */
package unnamed;

import com.appdynamics.eumagent.runtime.private_.e;

final class NetworkInfoUpdateTask implements Runnable {
    private NetworkChangeReceiver receiver;

    private NetworkInfoUpdateTask(NetworkChangeReceiver networkChangeReceiver) {
        this.receiver = networkChangeReceiver;
    }

    NetworkInfoUpdateTask(NetworkChangeReceiver networkChangeReceiver, byte b) {
        this(networkChangeReceiver);
    }

    public final void run() {
        e.b(this.receiver.eventHandler);
    }

    public final String toString() {
        return "UpdateNetworkInformationRunnable";
    }
}
