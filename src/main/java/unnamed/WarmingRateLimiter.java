package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * This implementation is like that of {@code BurstyRateLimiter}, but it utilizes a time period
 * for warming up: stored permits above a threshold cost more time than the stable interval.
 *
 * @see BurstyRateLimiter
 */
public final class WarmingRateLimiter extends RateLimiterBase {
    /*
     * Stored permits up to thresholdPermits cost the stable interval each. Above the threshold the
     * cost per permit rises linearly with the given slope, up to three times the stable interval
     * when all maxPermits are stored.
     */

    /** The slope of the line from the stable interval to the cold (maximum) interval. */
    private double slope;

    /**
     * Number of stored permits above which the cost per permit grows along the slope.
     */
    private double thresholdPermits;

    /**
     * The time period for warming up.
     */
    private final long warmupPeriodMicros;

    public WarmingRateLimiter(Stopwatch stopwatch, long warmupPeriod, TimeUnit timeUnit) {
        super(stopwatch);
        this.warmupPeriodMicros = timeUnit.toMicros(warmupPeriod);
    }

    @Override
    void doSetRate(double permitsPerSecond, double stableIntervalMicros) {
        double oldMaxPermits = maxPermits;
        // Example: a 2 s warmup at 10 permits per second gives a stable interval of 100,000 µs,
        // maxPermits 20, thresholdPermits 10 and a slope of 20,000 µs per permit.
        maxPermits = warmupPeriodMicros / stableIntervalMicros;
        thresholdPermits = 0.5 * maxPermits;
        slope = (3.0 * stableIntervalMicros - stableIntervalMicros) / thresholdPermits;
        if (oldMaxPermits == Double.POSITIVE_INFINITY) {
            // if we don't special-case this, we would get storedPermits == NaN, below
            storedPermits = 0.0;
        } else {
            storedPermits = (oldMaxPermits == 0.0)
                    ? maxPermits // initial state is cold
                    : storedPermits * maxPermits / oldMaxPermits;
        }
    }

    @Override
    long computeWaitMicros(double storedPermits, double requestedPermits) {
        // The storedPermits parameter shadows the field; only the argument is read here.
        long micros = 0;
        // if the stored permits are greater than the threshold, we are in the warming phase
        double availablePermitsAboveThreshold = storedPermits - thresholdPermits;
        if (availablePermitsAboveThreshold > 0.0) {
            double permitsAboveThresholdToTake = Math.min(availablePermitsAboveThreshold, requestedPermits);
            // Trapezoid area: the mean of the per-permit cost at both ends of the taken span,
            // times the permits taken. From 20 stored, one permit costs (300,000 + 280,000) / 2 =
            // 290,000 µs.
            double length =
                    permitsToTime(availablePermitsAboveThreshold)
                            + permitsToTime(availablePermitsAboveThreshold - permitsAboveThresholdToTake);
            micros = (long) (permitsAboveThresholdToTake * length / 2.0);
            // Whatever is still requested after the warm part is charged the stable interval each.
            requestedPermits -= permitsAboveThresholdToTake;
        }
        micros += (stableIntervalMicros * requestedPermits);
        return micros;
    }

    private double permitsToTime(double permits) {
        return stableIntervalMicros + permits * slope;
    }
}
