package unnamed;

/**
 * Rate limiter that lets permits of an idle period be saved up, at most
 * {@code burstFactor} seconds' worth, and hands them out without waiting.
 */
public final class BurstyRateLimiter extends RateLimiterBase {

    /** The work (permits) of how many seconds can be saved up if this RateLimiter is unused? */
    final double burstFactor;

    public BurstyRateLimiter(Stopwatch stopwatch, double burstFactor) {
        super(stopwatch);
        this.burstFactor = burstFactor;
    }

    @Override
    void doSetRate(double permitsPerSecond, double stableIntervalMicros) {
        // Stored permits are rescaled to keep their fill fraction: with burstFactor 1, 5 of 10
        // stored permits become 10 of 20 when the rate doubles.
        double oldMaxPermits = maxPermits;
        maxPermits = burstFactor * permitsPerSecond;
        if (oldMaxPermits == Double.POSITIVE_INFINITY) {
            // if we don't special-case this, we would get storedPermits == NaN, below
            storedPermits = maxPermits;
        } else {
            storedPermits =
                (oldMaxPermits == 0.0)
                    ? 0.0 // initial state
                    : storedPermits * maxPermits / oldMaxPermits;
        }
    }

    /**
     * Stored permits cost nothing, so a saved-up burst is handed out at once.
     */
    @Override
    long computeWaitMicros(double storedPermits, double requestedPermits) {
        return 0L;
    }
}
