package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractFirstActivity.
 */
final class InteractAddFirstNextClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFirstActivity activity;
	
	InteractAddFirstNextClickListener( InteractAddInteractFirstActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		// This button clears the form and closes the first step instead of advancing.
		this.activity.clearAndFinish( );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
