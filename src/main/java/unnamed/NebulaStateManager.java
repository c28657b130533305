/*
 * Holds one process-wide SdkState, starting at NOT_INIT, behind synchronized static accessors that
 * log every read and change. isInitialized treats any state other than NOT_INIT and INITIALIZING
 * as initialized.
 */
package unnamed;

public class NebulaStateManager {
    private static SdkState state = SdkState.NOT_INIT;

    public synchronized static SdkState getState() {
        NebulaLog.log("NebulaState | getState: " + state, 40);
        return state;
    }

    public synchronized static void setState(SdkState state) {
        NebulaLog.log("NebulaState | prev state: " + NebulaStateManager.state + ", new state: " + state, 40);
        NebulaStateManager.state = state;
    }

    public static boolean isInitialized() {
        return getState() != SdkState.NOT_INIT && getState() != SdkState.INITIALIZING;
    }
}
