/*
 * Mutable holder for four retry settings: a count and a timeout for preloading forms, and a count
 * and a timeout for showing them. RetryConfigBuilder fills all four through the package-private
 * setters.
 */
package unnamed;

class RetryConfig {
    private int preloadRetiesCount;
    private long preloadRetiesTimeout;
    private int showRetiesCount;
    private long showRetiesTimeout;

    /**
     * Sizes the RetryDelays for a preload. RetryExecutor also treats it as the attempt at which a
     * missing network ends loading.
     */
    int getPreloadRetryCount() {
        return preloadRetiesCount;
    }

    void setPreloadRetryCount(int count) {
        preloadRetiesCount = count;
    }

    /**
     * In milliseconds, since RetryExecutor passes it straight to Timer.schedule as the wait per
     * attempt.
     */
    long getPreloadRetryTimeout() {
        return preloadRetiesTimeout;
    }

    void setPreloadRetryTimeout(long timeout) {
        preloadRetiesTimeout = timeout;
    }

    int getShowRetryCount() {
        return showRetiesCount;
    }

    void setShowRetryCount(int count) {
        showRetiesCount = count;
    }

    long getShowRetryTimeout() {
        return showRetiesTimeout;
    }

    void setShowRetryTimeout(long timeout) {
        showRetiesTimeout = timeout;
    }

    @Override
    public String toString() {
        return "RetryConfig{" +
                "preloadRetiesCount=" + preloadRetiesCount +
                ", preloadRetiesTimeout=" + preloadRetiesTimeout +
                ", showRetiesCount=" + showRetiesCount +
                ", showRetiesTimeout=" + showRetiesTimeout +
                '}';
    }
}
