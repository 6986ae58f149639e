/*
 * Marks start option 2 in startBoxes and then opens the date-time picker bound to startCustomText,
 * so this choice takes a custom start time.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractFinalActivity.
 */
final class InteractAddFinalGroup2SaveClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFinalActivity activity;
	
	InteractAddFinalGroup2SaveClickListener( InteractAddInteractFinalActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		InteractAddInteractFinalActivity.selectStartOption( 
				this.activity.startBoxes, 2 );
		// The option is marked before the picker opens, independent of what the picker returns.
		InteractAddInteractFinalActivity.showDateTimePicker( 
				this.activity, this.activity.startCustomText );	
	}

}

/* vim :set ts=4 tw=4 tws=4 */
