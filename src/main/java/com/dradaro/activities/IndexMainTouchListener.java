/*
 * Consumes move gestures on the view it is attached to, so dragging is swallowed while taps and
 * other actions fall through to the view's own handling.
 */
package com.dradaro.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Inner class used by IndexMainActivity.
 */
final class IndexMainTouchListener implements View.OnTouchListener
{
	final IndexMainActivity activity;
	
	IndexMainTouchListener( IndexMainActivity activity )
	{
		super( );

		this.activity = activity;
	}
	
	@Override
	public boolean onTouch( View view, MotionEvent event )
	{
		switch ( event.getAction( ) )
		{
			case MotionEvent.ACTION_MOVE:
				// Returning true marks the move as handled, so the view's own touch handling never
				// sees it.
				return true;
			default:
				break;
		}
		
	    return false;
	}

}

/* vim :set ts=4 tw=4 tws=4 */
