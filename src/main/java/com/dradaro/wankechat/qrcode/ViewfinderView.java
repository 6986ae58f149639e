package com.dradaro.wankechat.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: a darkened edge around the scan frame, and the candidate points
 * the decoder reports. The preview is shown turned 90 degrees and stretched over the whole view, so
 * a point (x, y) of the w x h preview frame is drawn at ((1 - y / h) * width, x / w * height).
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private int frameWidth;
	private int frameHeight;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Size of the camera preview frames the points come from.
	 */
	public void setPreviewFrame(int width, int height) {
		frameWidth = width;
		frameHeight = height;
	}

	/**
	 * Called from the decoding thread.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
		}
		// postInvalidate, not invalidate, because this runs off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The frame is a centred square, 3/5 of the shorter side. On a 1080x1920 view, side is
		// 648, left is 216 and top is 636.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// Four strips around the frame that do not overlap, so the shade is even.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, top + side, paint);
		canvas.drawRect(left + side, top, width, top + side, paint);
		canvas.drawRect(0, top + side, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xFF00C000);
		canvas.drawRect(left, top, left + side, top + side, paint);

		// Points are skipped until setPreviewFrame has run, which avoids dividing by zero.
		if (frameWidth > 0 && frameHeight > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xC0FFFF00);
			synchronized (possibleResultPoints) {
				for (ResultPoint point : possibleResultPoints) {
					// For a 640x480 preview on a 1080x1920 view, point (320, 120) is drawn at
					// (810, 960).
					canvas.drawCircle((1 - point.getY() / frameHeight) * width,
							point.getX() / frameWidth * height, 6, paint);
				}
				// Each frame's points are shown until the next draw.
				possibleResultPoints.clear();
			}
		}
	}
}
