package unnamed;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.collect.MapMaker;

import java.util.concurrent.ConcurrentMap;

/**
 * Implementation of {@code Striped<L>} that creates stripes lazily and keeps them in a
 * {@code ConcurrentMap} with weak values, so unused lock instances can be garbage collected.
 */
@VisibleForTesting
public class WeakValueStripes<L> extends AbstractStriped<L> {
    
  final int stripeCount;
  final Supplier<L> supplier;
  
  final ConcurrentMap<Integer, L> stripes;

  public WeakValueStripes(int stripes, Supplier<L> supplier) {
    super(stripes);
    // With mask -1 the count is unbounded, so the index check below is skipped.
    this.stripeCount = (mask == -1) ? Integer.MAX_VALUE : mask + 1;
    this.supplier = supplier;
    this.stripes = new MapMaker().weakValues().makeMap();
  }

  @Override
  public L getAt(int index) {
    if (stripeCount != Integer.MAX_VALUE) {
      Preconditions.checkElementIndex(index, size());
    }
    // Weak values: once no caller holds an index's lock, a later call may create a new instance.
    L existing = stripes.get(index);
    if (existing != null) {
      return existing;
    }
    // If another thread stored a lock first, ours is dropped and theirs is returned, so callers
    // share one instance per index.
    final L created = supplier.get();
    existing = stripes.putIfAbsent(index, created);
    return MoreObjects.firstNonNull(existing, created);
  }

  @Override
  public int size() {
    return stripeCount;
  }
}
