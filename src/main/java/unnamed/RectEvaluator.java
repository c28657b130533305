package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;
import android.support.annotation.RequiresApi;

/**
 * Built this way, one instance can reuse a single Rect for every frame.
 */
@RequiresApi(14)
public class RectEvaluator implements TypeEvaluator {
    private Rect reusableRect;

    public RectEvaluator() {
    }

    /**
     * When a reuse Rect is given, every call returns that same instance. Copy it if a value must
     * outlive the next frame.
     */
    public RectEvaluator(Rect reuseRect) {
        this.reusableRect = reuseRect;
    }

    /**
     * This function returns the result of linearly interpolating the start and end {@link
     * android.graphics.Rect} values, with <code>fraction</code> representing the
     * proportion between the start rect and the end point. The calculation is performed using
     * the following formula:
     * <p>
     * newRect = startRect + fraction * (endRect - startRect)
     *
     * @param fraction The fraction from the starting to the ending values
     * @param startRect The start bounds that will be interpolated from
     * @param endRect The end value that will be interpolated to
     * @return Interpolated value between the two rectangles using the formula previously defined
     */
    public Rect interpolate(float fraction, Rect startRect, Rect endRect) {
        // The int cast truncates toward zero. For start 0, end 10 and fraction 0.55 the result is
        // 5, and for start 10, end 0 it is 5 as well.
        int newLeft = startRect.left + (int) ((endRect.left - startRect.left) * fraction);
        int newTop = startRect.top + (int) ((endRect.top - startRect.top) * fraction);
        int newRight = startRect.right + (int) ((endRect.right - startRect.right) * fraction);
        int newBottom = startRect.bottom + (int) ((endRect.bottom - startRect.bottom) * fraction);
        Rect result;
        if (reusableRect == null) {
            result = new Rect(newLeft, newTop, newRight, newBottom);
        } else {
            reusableRect.set(newLeft, newTop, newRight, newBottom);
            result = reusableRect;
        }
        return result;
    }

    /**
     * Both values must be Rect instances, or the casts throw ClassCastException.
     */
    @Override
    public Object evaluate(final float fraction, final Object startValue, final Object endValue) {
        return interpolate(fraction, ((Rect) startValue), ((Rect) endValue));
    }

}
