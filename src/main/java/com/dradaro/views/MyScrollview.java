/*
 * ScrollView that intercepts touches only for gestures more vertical than horizontal, leaving
 * horizontal swipes to its children.
 */
package com.dradaro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollview  extends ScrollView{
	
	private GestureDetector gestureDetector;
	
	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector= new GestureDetector(context, new VerticalScrollGestureListener());
	}
	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both checks must agree. Because of the short-circuit, the gesture detector is fed only
		// the events the ScrollView itself would intercept.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
	
    final class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) 
        { 
            // For example, distanceX 3 and distanceY 10 count as vertical; equal distances do not.
            return Math.abs(distanceY)>Math.abs(distanceX);
        } 

    }
}
