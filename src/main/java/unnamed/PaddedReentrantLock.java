package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Lock with some padding to avoid false sharing.
 */
public class PaddedReentrantLock extends ReentrantLock {
    /**
     * These three longs are never read. They add 24 bytes, spacing neighbouring locks apart in
     * memory.
     */
    long pad1, pad2, pad3;

    public PaddedReentrantLock() {
        super(false);
    }
}
