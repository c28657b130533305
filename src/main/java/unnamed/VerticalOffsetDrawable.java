/*
 * Wraps another drawable, reports the wrapped drawable's intrinsic size as its own, and draws it
 * shifted vertically by an amount that depends on the canvas height and the chosen alignment.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class VerticalOffsetDrawable extends Drawable {

    private final Drawable drawable;
    private final boolean bottomAligned;

    public VerticalOffsetDrawable(Drawable drawable, boolean bottomAligned) {
        this.drawable = drawable;
        this.bottomAligned = bottomAligned;
    }

    @Override
    public void setAlpha(int i) {
        // Not implemented
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Not implemented
    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: intrinsic height 20 on a 100 px canvas gives 16 - 50 = -34 when bottom aligned,
        // and 100 - 49 = 51 otherwise; the canvas half-height uses integer division.
        int drawableHeight = drawable.getIntrinsicHeight();

        // Shift the wrapped drawable vertically depending on the alignment
        float v = bottomAligned ? drawableHeight*0.8f - canvas.getHeight()/2 : canvas.getHeight() - drawableHeight*2.45f;
        // Save and restore bracket the translate so the shift does not carry over to later drawing
        // on the same canvas.
        canvas.save();
        canvas.translate(0, v);
        drawable.draw(canvas);
        canvas.restore();
    }
}
