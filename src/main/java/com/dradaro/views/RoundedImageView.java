package com.dradaro.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image; the circle clip and white ring come from MyCircleImageView.
 */
public class RoundedImageView extends MyCircleImageView {

	/**
	 * Inflation from layout XML goes through this constructor; both constructors only pass on to
	 * MyCircleImageView.
	 */
	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
