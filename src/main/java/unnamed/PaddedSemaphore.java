package unnamed;

import java.util.concurrent.Semaphore;

/**
 * Semaphore with some padding to avoid false sharing.
 */
public class PaddedSemaphore extends Semaphore {
    long pad1, pad2, pad3;

    public PaddedSemaphore(int permits) {
        // Non-fair acquisition. The padding fields are never read.
        super(permits, false);
    }
}
