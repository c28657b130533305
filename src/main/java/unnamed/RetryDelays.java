/*
 * Holds the wait before each retry attempt: zero for the first and the given delay for every later
 * one, so size 3 with 500 gives 0, 500, 500.
 */
package unnamed;

class RetryDelays {

    private long[] delays;

    RetryDelays(int size) {
        this(size, 0);
    }

    RetryDelays(int size, long delayInMilliseconds) {
        this.delays = buildDelays(size, delayInMilliseconds);
    }

    int getSize() {
        return delays.length;
    }

    /**
     * An index past the end yields 0; the index must not be negative, or the array access throws.
     */
    long getDelay(int retryNumber) {
        long delay = 0L;

        if(retryNumber <= delays.length - 1) {
            delay = delays[retryNumber];
        }

        return delay;
    }

    private long[] buildDelays(int size, long delayInMilliseconds) {
        long[] delays = new long[size];
        for(int i = 0; i < size; i++) {
            delays[i] = i == 0 ? 0L : delayInMilliseconds;
        }
        return delays;
    }

    @Override
    public String toString() {
        String result = "Retries(in milliseconds): ";

        for (int i = 0; i < delays.length; i++) {
            result += delays[i];
            result += (i != (delays.length - 1) ? ", " : "");
        }

        return result;
    }
}
