/*
 * EditText that draws a blue hairline along its bottom edge after its normal drawing.
 */
package com.dradaro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText{

	private Paint underlinePaint = new Paint();
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		underlinePaint.setStyle(Paint.Style.STROKE);
		underlinePaint.setColor(Color.BLUE);
	}
    @Override
      public void onDraw(Canvas canvas) {
        // The line is drawn after super, so it sits over the text and background, one pixel above
        // the bottom edge.
        super.onDraw(canvas);
		canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, underlinePaint);
    }


}
