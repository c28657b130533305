/*
 * Weak reference to a stripe lock that records its slot, so a queued reference can clear exactly
 * that slot.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class StripeReference<L> extends WeakReference<L> {

    final int stripeIndex;

    StripeReference(L referent, int stripeIndex, ReferenceQueue<L> queue) {
        super(referent, queue);
        this.stripeIndex = stripeIndex;
    }

}
