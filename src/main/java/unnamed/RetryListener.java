/*
 * Progress callbacks from RetryTask, where attempt numbers count from 1.
 */
package unnamed;

interface RetryListener {

    void onFailure();

    void onSuccess(int retry);

    void onRetry(int currentRetry, int retryCount);

}
