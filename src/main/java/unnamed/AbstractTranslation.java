/*
 * Supplies a view's vertical offset by reading its current Y translation, ignoring the scene root;
 * subclasses construct it through the marker constructor.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

abstract public class AbstractTranslation implements ViewOffsetCalculator {
    private AbstractTranslation() {}

    protected AbstractTranslation(Object accessMarker) {
        this();
    }

    @Override
    public float getTopOffset(ViewGroup sceneRoot, View view) {
        return view.getTranslationY();
    }
}
