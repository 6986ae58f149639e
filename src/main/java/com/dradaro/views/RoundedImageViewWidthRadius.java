/*
 * ImageView that draws its drawable with rounded corners instead of the default drawing. The
 * corner radii come from two dimension attributes read in the constructors. onDraw renders a
 * rounded rectangle mask into an offscreen bitmap, composites the image inside it with SRC_IN, and
 * draws the result at the view's top-left.
 */
package com.dradaro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradaro.ResourceIds;
import com.dradaro.image.BitmapCache;

public class RoundedImageViewWidthRadius extends ImageView {
	private Context appContext;
	private static AttributeSet attrs;
	private static int defStyleAttr;
	/**
	 * These static fields are shared by all instances, so each constructor that reads attributes
	 * overwrites the radii every instance draws with. The one-argument constructor leaves them
	 * unchanged.
	 */
	private static float cornerRadiusX = 0, cornerRadiusY = 0;

	public RoundedImageViewWidthRadius(Context context) {
		super(context);
		appContext = context;
	}

	public RoundedImageViewWidthRadius(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context;
		this.attrs = attrs;
		TypedArray typedArray = appContext.obtainStyledAttributes(this.attrs, ResourceIds.Styleable.attrIdsSeventh);
		// Attribute indices 0 and 1 hold the x and y corner radii. Both default to 0, which draws
		// square corners.
		cornerRadiusX = typedArray.getDimension(0, 0);
		cornerRadiusY = typedArray.getDimension(1, 0);
	}

	public RoundedImageViewWidthRadius(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		appContext = context;
		this.attrs = attrs;
		this.defStyleAttr = defStyle;
		TypedArray typedArray = appContext.obtainStyledAttributes(this.attrs, ResourceIds.Styleable.attrIdsSeventh,
				this.defStyleAttr, 0);
		cornerRadiusX = typedArray.getDimension(0, 0);
		cornerRadiusY = typedArray.getDimension(1, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Nothing is drawn without a drawable or before the view has a size.
		if (null == drawable) {
			return;
		}
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = BitmapCache.drawableToBitmap(drawable);
		int w = getWidth();
		int h = getHeight();
		// The bitmap is scaled to a w by w square, using the view width for both sides, unless it
		// already has that size.
		if (!(bitmap.getWidth() == w && bitmap.getHeight() == w)) {
			bitmap = Bitmap.createScaledBitmap(bitmap, w, w, false);
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(output);
		Paint paint = new Paint();
		RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas2.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.parseColor("#BAB399"));
		// The mask colour only needs to be opaque. SRC_IN keeps the image's pixels only where the
		// rounded rectangle was drawn, leaving the corners transparent.
		canvas2.drawRoundRect(rectF, cornerRadiusX, cornerRadiusY, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas2.drawBitmap(bitmap, 0, 0, paint);
		// The result is drawn at the origin with no scaling.
		canvas.drawBitmap(output, 0, 0, null);
	}
}
