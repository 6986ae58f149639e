package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractSecondActivity.
 */
final class InteractAddSecondBackClickListener implements
		View.OnClickListener
{
	final InteractAddInteractSecondActivity activity;
	
	InteractAddSecondBackClickListener( InteractAddInteractSecondActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		// Back and cancel both return to the first step.
		activity.goToFirstActivity( );		
	}

}

/* vim :set ts=4 tw=4 tws=4 */
