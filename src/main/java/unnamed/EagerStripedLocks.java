/*
 * Bounded striped-lock table that creates every stripe up front. The base class rounds the count
 * to a power of two, and the constructor fills an array of that size from the supplier, so getAt
 * only indexes it.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped$1;

/**
 * A bounded {@code Striped<L>} implementation that prestripes eagerly.
 */
public class EagerStripedLocks<L> extends AbstractStriped<L> {
  private final Object[] stripes;

  // Accessor signature; the last argument is not used.
  public EagerStripedLocks(int stripes, Supplier<L> supplier, Striped$1 marker) {
    this(stripes, supplier);
  }

  private EagerStripedLocks(int stripes, Supplier<L> supplier) {
      super(stripes);
    // This check runs after super; counts above 2^30 would have left mask at -1 and the array
    // empty.
    Preconditions.checkArgument(stripes <= (1 << 30), "Stripes must be <= 2^30)");

    this.stripes = new Object[mask + 1];
    for (int i = 0; i < this.stripes.length; i++) {
      this.stripes[i] = supplier.get();
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public L getAt(int index) {
    return (L) stripes[index];
  }

  @Override
  public int size() {
    return stripes.length;
  }
}
