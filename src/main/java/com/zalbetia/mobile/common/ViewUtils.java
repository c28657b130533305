/*
 * Renders a view into a bitmap of a given size without the view being on screen.
 */
package com.zalbetia.mobile.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewUtils {

	public static Bitmap getViewBitmap(View view, int width, int height)
	{
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		// Layout uses the sizes just measured, so measure must come first and draw last.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		view.draw(new Canvas(bmp));
		return bmp;
	}
}
