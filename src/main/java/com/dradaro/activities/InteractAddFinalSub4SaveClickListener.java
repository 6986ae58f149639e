/*
 * Marks end option 4 in endBoxes and then opens the date-time picker bound to endCustomText, so
 * this choice takes a custom end time.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractFinalActivity.
 */
final class InteractAddFinalSub4SaveClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFinalActivity activity;
	
	InteractAddFinalSub4SaveClickListener( InteractAddInteractFinalActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		InteractAddInteractFinalActivity.selectEndOption( this.activity.endBoxes, 4 );
		// The option is marked before the picker opens, independent of what the picker returns.
		InteractAddInteractFinalActivity.showDateTimePicker(
				this.activity, this.activity.endCustomText );	
	}

}

/* vim :set ts=4 tw=4 tws=4 */
