package unnamed;

/**
 * Runs FormCallbacks on the main thread (MainThreadPoster), registered as
 * "CallBackExecutorService".
 */
public interface CallbackExecutor {

    void runOnMain(FormCallback task);

}
