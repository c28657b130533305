/*
 * Base for striped lock tables: a key's hash code is smeared and masked to a stripe index, and get
 * passes that index to the subclass's getAt.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Striped;

public abstract class AbstractStriped<L> extends Striped<L> {

    /**
     * Capacity (power of two) minus one, for fast mod evaluation; -1 when unbounded.
     */
    final int mask;

    AbstractStriped(int stripes) {
        super(null);
        Preconditions.checkArgument(stripes > 0, "Stripes must be positive");
        // Counts round up to a power of two, so 5 stripes give mask 7; above 2^30 that would
        // overflow int, so mask -1 keeps every hash bit.
        this.mask = stripes > (1 << 30) ? -1 : Striped.ceilToPowerOfTwo(stripes) - 1;
    }

    @Override
    final int indexFor(Object key) {
        return Striped.smear(key.hashCode()) & mask;
    }

    @Override
    public final L get(Object key) {
        return getAt(indexFor(key));
    }

}
