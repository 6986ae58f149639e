/*
 * Marks start option 0 in InteractAddInteractFinalActivity's startBoxes on click via the shared
 * static selectStartOption helper; options 0 and 1 only select, while option 2 also opens the
 * date-time picker.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractFinalActivity.
 */
final class InteractAddFinalGroup0ClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFinalActivity activity;
	
	InteractAddFinalGroup0ClickListener( InteractAddInteractFinalActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		InteractAddInteractFinalActivity.selectStartOption( this.activity.startBoxes, 0 );		
	}

}

/* vim :set ts=4 tw=4 tws=4 */
