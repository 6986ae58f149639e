/*
 * Marks expiration option 3 in expirationBoxes and then opens the date-time picker bound to
 * expirationCustomView, so this choice takes a custom expiration time.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractFinalActivity.
 */
final class InteractAddFinalTab3SaveClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFinalActivity activity;
	
	InteractAddFinalTab3SaveClickListener( InteractAddInteractFinalActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		InteractAddInteractFinalActivity.selectExpirationOption( this.activity.expirationBoxes, 3 );
		// The option is marked before the picker opens, independent of what the picker returns.
		InteractAddInteractFinalActivity.showDateTimePicker(
				this.activity, this.activity.expirationCustomView );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
