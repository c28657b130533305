/*
 * Fills its bounds with one ARGB color, taken either directly or by rendering a ColorDrawable into
 * a 1x1 bitmap and reading back that pixel. setAlpha rewrites the stored color's top byte, and
 * getOpacity is derived from that byte.
 */
package com.zalbetia.mobile.support.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawable that fills its bounds with a single color.
 */
public class IcsColorDrawable extends Drawable {
    private int mColor;
    private final Paint mPaint = new Paint();

    public IcsColorDrawable(int color) {
        mColor = color;
    }

    public IcsColorDrawable(ColorDrawable colorDrawable) {
        Bitmap tmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(tmp);
        colorDrawable.draw(cvs);
        mColor = tmp.getPixel(0, 0);
        // The pixel is read before recycle, which frees the bitmap's memory.
        tmp.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // nothing to draw when fully transparent
        if (mColor >>> 24 != 0) {
            mPaint.setColor(mColor);
            canvas.drawRect(getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the alpha actually changes.
        if (alpha != mColor >>> 24) {
            // Keeps the RGB bits and replaces the top byte. For example, 0x80FF0000 with alpha 255
            // becomes 0xFFFF0000.
            mColor = mColor & 0xffffff | alpha << 24;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // The unsigned shift keeps alpha in 0 to 255 even when the color's sign bit is set.
        int alpha = mColor >>> 24;
        return alpha == 255 ? PixelFormat.OPAQUE : alpha == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }

}
