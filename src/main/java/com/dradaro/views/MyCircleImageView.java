/*
 * ImageView that clips its image to a circle and draws a slightly larger white disc behind it,
 * giving a thin white ring.
 */
package com.dradaro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyCircleImageView extends ImageView {

	Path circlePath;
	public PaintFlagsDrawFilter drawFilter;
	Paint circlePaint;

	public MyCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public MyCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		drawFilter = new PaintFlagsDrawFilter(0,
				 Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setFilterBitmap(true);
		circlePaint.setColor(Color.WHITE);
	}

	/**
	 * Three pixels are trimmed from each size. For a 100 by 100 view, the circle has centre 48.5
	 * and radius 48.5, and the white disc has radius 50.
	 */
	protected void onDraw(Canvas canvas) {
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		height -= 3;
		width -= 3;
		// The clip path is built once from the size at the first draw and is reused on later
		// draws.
		if (circlePath == null) {
			circlePath = new Path();
			circlePath.addCircle(width / 2f, height / 2f, (float) Math.min(width / 2f, height / 2d), Path.Direction.CCW);
			circlePath.close();
		}
		canvas.drawCircle(width / 2f, height / 2f,
				Math.min(width / 2f, height / 2f)+1.5f, circlePaint);
		// State is saved before clipping and restored to this count afterwards, so the clip
		// applies only to what super draws.
		int saveCount = canvas.getSaveCount();
		canvas.save();
		canvas.setDrawFilter(drawFilter);
		canvas.clipPath(circlePath);
		canvas.setDrawFilter(drawFilter);
		canvas.drawARGB(0, 245, 245, 245);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
