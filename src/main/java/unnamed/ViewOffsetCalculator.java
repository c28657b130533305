/*
 * Declares how to compute a queried view's left and top offsets, as floats, for a given parent
 * ViewGroup.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewOffsetCalculator {
    float getLeftOffset(ViewGroup parent, View queriedView);
    float getTopOffset(ViewGroup parent, View queriedView);
}
