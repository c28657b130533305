/*
 * Runs a RetryCondition up to getSize() times on the calling thread, sleeping before each attempt
 * for the matching RetryDelays entry, and reports progress through a RetryListener. cancel() may
 * be called from another thread: the volatile flag is checked around every sleep and check, and a
 * cancelled run returns without any listener callback.
 */
package unnamed;

class RetryTask {

    private volatile boolean cancelled;
    private RetryCondition condition;
    private RetryDelays retryDelays;
    private RetryListener listener;
    private RetryListener defaultListener = new RetryListener() {
        @Override
        public void onSuccess(int retryNumber) {
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onRetry(int currentRetry, int totalRetries) {
        }
    };

    RetryTask(RetryCondition condition, RetryDelays retryDelays, RetryListener listener) {
        this.retryDelays = retryDelays;
        this.listener = listener;
        this.condition = condition;
        this.cancelled = false;
    }

    void cancel() {
        logMessage("RetryModule | cancel | Do cancel");
        this.cancelled = true;
    }

    /**
     * Blocks the caller for up to the sum of all delays; RetryDelays(4, 1000) gives 0, 1000, 1000,
     * 1000, which can mean three seconds of sleeping plus the time spent in the checks.
     */
    void doTask() {

        // Returns without calling any listener.
        if (condition == null || retryDelays == null) {
            logMessage("RetryModule | doTask | Wrong input data. RetryTask on RetryData is NULL");
            return;
        }

        if (listener == null) {
            listener = defaultListener;
        }

        int retryCount = retryDelays.getSize();
        for (int i = 1; i <= retryCount; i++) {
            if (this.cancelled) {
                logMessage("RetryModule | doTask | Cancel - 1");
                return;
            }

            try {
                // An interrupt ends only this sleep and the attempt still runs, with the thread's
                // interrupt flag left cleared.
                Thread.sleep(retryDelays.getDelay(i - 1));
            } catch (InterruptedException e) {
                logMessage("RetryModule | doTask | Error on set delay. Message: " + e);
            }

            if (this.cancelled) {
                logMessage("RetryModule | doTask | Cancel - 2");
                return;
            }

            listener.onRetry(i, retryCount);

            boolean isSuccess = condition.isSuccess();
            if (isSuccess) {
                if (this.cancelled) {
                    logMessage("RetryModule | doTask | Cancel - 3");
                    return;
                }

                logMessage("RetryModule | doTask | Task execute successfully on " + i + " retry");
                listener.onSuccess(i);
                return;
            }

            if (this.cancelled) {
                logMessage("RetryModule | doTask | Cancel - 4");
                return;
            }
        }

        // Reached only when every attempt failed and no cancel was seen; a RetryDelays of size
        // zero comes straight here.
        listener.onFailure();
    }

    private void logMessage(String message) {
        NebulaLog.log(message, 40);
    }
}
