/*
 * Contract for finding an index from an x coordinate and a unit RectF.
 */
package unnamed;

import android.graphics.RectF;

public interface RectIndexFinder {
	int indexAt(int x, RectF unitRect);
}
