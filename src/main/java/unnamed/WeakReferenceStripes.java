/*
 * Lazily creates stripe locks and holds them in an atomic array of weak references. getAt returns
 * a live referent, or else installs a new lock by compare-and-set and retries when another thread
 * changes the slot first. Each successful install drains the reference queue and nulls the slots
 * whose locks were collected, so a collected stripe is later replaced by a fresh lock.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Implementation of {@code Striped<L>} that creates stripes lazily and holds them through weak
 * references in an array, clearing a slot once its lock has been garbage collected.
 */
@VisibleForTesting
public class WeakReferenceStripes<L> extends AbstractStriped<L> {

    final ReferenceQueue<L> referenceQueue = new ReferenceQueue<L>();
    
    final int stripeCount;
    final Supplier<L> supplier;

    final AtomicReferenceArray<StripeReference<? extends L>> stripeRefs;

    public WeakReferenceStripes(int stripes, Supplier<L> supplier) {
        super(stripes);
        // When the mask is -1 the count is Integer.MAX_VALUE; otherwise it is mask + 1, so mask 7
        // gives 8 slots.
        this.stripeCount = (mask == -1) ? Integer.MAX_VALUE : mask + 1;
        this.supplier = supplier;
        this.stripeRefs = new AtomicReferenceArray<StripeReference<? extends L>>(stripeCount);
    }

    @Override
    public L getAt(int index) {
        // The index is range-checked only in bounded mode.
        if (stripeCount != Integer.MAX_VALUE) {
            Preconditions.checkElementIndex(index, size());
        }
        
        L existing = null;
        
        StripeReference<? extends L> ref = stripeRefs.get(index);
        if (null != ref) {
            existing = ref.get();
        }
        
        if (null != existing) {
            return existing;
        }

        // The lock is created before the CAS, so a thread that loses the race drops its own
        // instance and returns the winner's.
        final L created = supplier.get();
        final StripeReference<L> newRef = new StripeReference<L>(created, index, referenceQueue);
        do {
            // The CAS succeeds only while the slot still holds the reference read earlier, whether
            // that is null or a cleared one.
            if (stripeRefs.compareAndSet(index, ref, newRef)) {
                expungeStaleRefs();
                return created;
            }
            ref = stripeRefs.get(index);
            if (null != ref) {
                existing = ref.get();
            }
            if (null != existing) {
                return existing;
            }
        } while (true);
    }

    /**
     * Cleans up all the stale refs that have accumulated in the {@link #referenceQueue}.
     */
    @SuppressWarnings("unchecked")
    private void expungeStaleRefs() {
        Reference<? extends L> polled;
        while ((polled = referenceQueue.poll()) != null) {
            StripeReference<? extends L> ref = (StripeReference<? extends L>) polled;
            // The CAS compares against the queued reference itself, so a slot that already holds a
            // newer stripe is left alone.
            stripeRefs.compareAndSet(ref.stripeIndex, ref, null);
        }
    }

    @Override
    public int size() {
        return stripeCount;
    }
}
