package com.zalbetia.mobile.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalbetia.mobile.log.MLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * A Picasso transformation that fades an image: the result is the image drawn with the given
 * opacity (0 transparent, 1 unchanged) on a transparent bitmap of the same size.
 */
public class FaderTransformation implements Transformation {
    private final Picasso picasso;
    private final float alpha;

    public FaderTransformation(Picasso picasso, float alpha) {
        this.picasso = picasso;
        this.alpha = alpha;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap faded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, alpha))));
        new Canvas(faded).drawBitmap(source, 0, 0, paint);
        if (picasso.isLoggingEnabled()) {
            MLog.d("FaderTransformation: faded a %dx%d image to alpha %.2f", source.getWidth(), source.getHeight(), alpha);
        }
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle();
        return faded;
    }

    @Override
    public String key() {
        return "fader(" + alpha + ")";
    }
}
