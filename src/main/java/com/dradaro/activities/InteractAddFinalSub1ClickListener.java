/*
 * Marks end option 1 in InteractAddInteractFinalActivity's endBoxes on click via the shared static
 * selectEndOption helper; options 0 to 3 only select, while option 4 also opens the date-time
 * picker.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractFinalActivity.
 */
final class InteractAddFinalSub1ClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFinalActivity activity;
	
	InteractAddFinalSub1ClickListener( InteractAddInteractFinalActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		InteractAddInteractFinalActivity.selectEndOption( this.activity.endBoxes, 1 );		
	}

}

/* vim :set ts=4 tw=4 tws=4 */
