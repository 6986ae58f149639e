/*
 * Wraps another Drawable and draws it into a fixed 200 by 200 box. Setting a new inner drawable
 * makes the box show it on its next draw. A null drawable is stored without resizing, and draw
 * then paints nothing.
 */
package com.dradaro.image;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ScaledDrawable extends BitmapDrawable {

	private Drawable drawable;

	public ScaledDrawable(Drawable drawable) {
		setDrawable(drawable);
	}

	public final void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		if (this.drawable != null) {
			// Both the wrapped drawable and this wrapper get the same bounds, so layout reserves
			// exactly the space the inner image fills.
			this.drawable.setBounds(0, 0, 200, 200);
			setBounds(0, 0, 200, 200);
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
