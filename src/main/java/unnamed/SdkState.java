/*
 * Lifecycle stages held by NebulaStateManager, from uninitialized through loading, showing and
 * submission.
 */
package unnamed;

public enum SdkState {
    NOT_INIT, INITIALIZING, INIT, LOADING, LOADED, SHOWING, SUBMIT_PENDING, SUBMIT_FINISHED;
}
