/*
 * Builds a PropertyValuesHolder that moves a PointF property along the points of a Path, using the
 * Path overload of ofObject that needs API 21.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Property;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class PathPropertyHolderFactory implements PathMotionApi {

    @Override
    public PropertyValuesHolder createPropertyValuesHolder(Property<?, PointF> property, Path path) {
        // With a null TypeConverter, the path's PointF values are set on the property as they are.
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
