/*
 * Builds a PropertyValuesHolder that animates a float from 0 to 1 on a proxy wrapping the point
 * property and the path.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.RequiresApi;
import android.util.Property;

@RequiresApi(14)
class PathMotionApi14 implements PathMotionApi {
    @Override
    public PropertyValuesHolder createPropertyValuesHolder(Property<?, PointF> property, Path path) {
        return PropertyValuesHolder.ofFloat(new PathPropertyProxy(property, path), 0F, 1F);
    }
}
