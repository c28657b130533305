/*
 * Renders a view into a bitmap of a requested size on a background thread, then sets it on an
 * ImageView and notifies a callback on the UI thread. The image view is held weakly so a pending
 * task does not keep it alive.
 */
package com.zalbetia.mobile.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ConvertViewIntoBitmapAsyncTask extends AsyncTask<Integer, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewRef;
    private final View sourceView;
    private final Callback callback;

    public ConvertViewIntoBitmapAsyncTask(View sourceView, ImageView imageView, Callback callback) {
        imageViewRef = new WeakReference<ImageView>(imageView);
        this.sourceView = sourceView;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        // Execute with width then height; fewer than two params throws
        // ArrayIndexOutOfBoundsException here.
        int targetWidth = params[0];
        int targetHeight = params[1];
        return ViewUtils.getViewBitmap(sourceView, targetWidth, targetHeight);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The callback fires only when a bitmap was produced and the image view still exists, so
        // it must be non-null in that case.
        if (imageViewRef != null && bitmap != null) {
            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
                callback.onBitmapSet(bitmap);
            }
        }
    }

    public interface Callback {
        public void onBitmapSet(Bitmap bitmap);
    }
}
