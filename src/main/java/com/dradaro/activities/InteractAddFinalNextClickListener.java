package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractFinalActivity.
 */
final class InteractAddFinalNextClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFinalActivity activity;
	
	InteractAddFinalNextClickListener( InteractAddInteractFinalActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		// Behaves exactly like the back button: both save and move on.
		this.activity.saveAndNext( );		
	}

}

/* vim :set ts=4 tw=4 tws=4 */
