/*
 * Fluent builder for RetryConfig. Each with-method overwrites one setting and returns the builder,
 * and build copies all four values into a new RetryConfig.
 */
package unnamed;

class RetryConfigBuilder {
    /**
     * Defaults for any setting not overridden: 5 preload retries with a 15000 timeout, and 1 show
     * retry with a 30000 timeout.
     */
    private int preloadRetiesCount = 5;
    private long preloadRetiesTimeout = 1000 * 15;
    private int showRetiesCount = 1;
    private long showRetiesTimeout = 1000 * 30;

    public RetryConfigBuilder withPreloadRetryCount(int count) {
        preloadRetiesCount = count;
        return this;
    }

    public RetryConfigBuilder withPreloadRetryTimeout(long timeout) {
        preloadRetiesTimeout = timeout;
        return this;
    }

    public RetryConfigBuilder withShowRetryCount(int count) {
        showRetiesCount = count;
        return this;
    }

    public RetryConfigBuilder withShowRetryTimeout(long timeout) {
        showRetiesTimeout = timeout;
        return this;
    }

    /**
     * Each call returns a new object, so one builder can produce several independent configs.
     */
    public RetryConfig build() {
        RetryConfig retryConfig = new RetryConfig();
        retryConfig.setPreloadRetryCount(preloadRetiesCount);
        retryConfig.setPreloadRetryTimeout(preloadRetiesTimeout);
        retryConfig.setShowRetryCount(showRetiesCount);
        retryConfig.setShowRetryTimeout(showRetiesTimeout);
        return retryConfig;
    }
}
