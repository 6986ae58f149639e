package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractSecondActivity.
 */
final class InteractAddSecondCancelClickListener implements
		View.OnClickListener
{
	final InteractAddInteractSecondActivity activity;
	
	InteractAddSecondCancelClickListener( InteractAddInteractSecondActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		// Same as back: returns to the first step.
		activity.goToFirstActivity( );		
	}

}

/* vim :set ts=4 tw=4 tws=4 */
