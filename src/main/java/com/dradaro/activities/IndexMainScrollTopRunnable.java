package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by IndexMainActivity.
 */
final class IndexMainScrollTopRunnable implements Runnable
{
	final IndexMainActivity activity;
	
	IndexMainScrollTopRunnable( IndexMainActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void run( )
	{
		// FOCUS_UP scrolls to the very top of the scroll view.
		this.activity.scrollView.fullScroll( View.FOCUS_UP );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
