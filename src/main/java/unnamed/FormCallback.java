package unnamed;

/**
 * A listener call handed to a CallbackExecutor, run on the main thread.
 */
public interface FormCallback {

    void execute();

}
