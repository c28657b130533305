/*
 * Holds one chart series: hellocharts point values, axis values, and base X and Y floats. All four
 * are set once in the private constructor and read back only through static getters that take the
 * instance as an argument.
 */
package unnamed;


import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;

public class ChartSeriesData {

    /**
     * The marker argument is ignored; the raw lists are handed unchecked to the typed private
     * constructor.
     */
    public ChartSeriesData(List points, List axisValues, float baseX, float baseY, Object accessMarker) {
        this(points, axisValues, baseX, baseY);
    }

    public static List getPoints(ChartSeriesData chartSeriesData) {
        return chartSeriesData.points;
    }

    public static float getBaseY(ChartSeriesData chartSeriesData) {
        return chartSeriesData.baseY;
    }

    public static float getBaseX(ChartSeriesData chartSeriesData) {
        return chartSeriesData.baseX;
    }

    public static List getAxisValues(ChartSeriesData chartSeriesData) {
        return chartSeriesData.axisValues;
    }

    private final List<PointValue> points;
    private final List<AxisValue> axisValues;

    private final float baseX;
    private final float baseY;

    /**
     * The lists are stored as passed, with no copy and no null check.
     */
    private ChartSeriesData(List<PointValue> points, List<AxisValue> axisValues, float baseX, float baseY) {
        this.points = points;
        this.axisValues = axisValues;
        this.baseX = baseX;
        this.baseY = baseY;
    }
}
