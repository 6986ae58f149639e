/*
 * Advances the top advertisement banner of IndexMainActivity: on a message with what = 1 it fades
 * topAdImage in over 500 ms, displays the ad at pendingIndex and moves pendingIndex on, wrapping
 * to the start.
 */
package com.dradaro.activities;

import android.os.Handler;
import android.os.Message;

import com.dradaro.model.StringPair;

/**
 * Inner class used by IndexMainActivity.
 */
final class IndexMainHandler extends Handler
{
	final IndexMainActivity activity;
	
	IndexMainHandler( IndexMainActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		super.handleMessage( msg );
		switch ( msg.what )
		{
			case 1:
			{
				this.activity.fadeIn.setDuration( 500 );
				this.activity.topAdImage.startAnimation( this.activity.fadeIn );
				this.activity.helper.displayImage(
						this.activity.topAdImage,
						((StringPair) this.activity.adList.get(this.activity.pendingIndex)).getResourceContent( ) );

				// Wraps the index: with 3 ads, index 2 equals size - 1, so the next message shows
				// ad 0 again.
				if ( this.activity.pendingIndex == 
						this.activity.adList.size( ) - 1 )
					this.activity.pendingIndex = 0;
				else
					++this.activity.pendingIndex;
				break;
			}
			// Messages other than 1 are ignored.
			default:
				break;
		}
	}

}

/* vim :set ts=4 tw=4 tws=4 */
