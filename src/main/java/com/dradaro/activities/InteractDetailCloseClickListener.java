package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractDetailActivity.
 */
final class InteractDetailCloseClickListener implements View.OnClickListener
{
	final InteractDetailActivity activity;
	
	InteractDetailCloseClickListener( InteractDetailActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		// Closing only finishes this screen.
		this.activity.finish( );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
