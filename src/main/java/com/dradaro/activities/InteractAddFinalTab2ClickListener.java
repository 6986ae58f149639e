/*
 * Marks expiration option 2 in expirationBoxes on click via the shared selectExpirationOption
 * helper; options 0 to 2 only select, while option 3 also opens the date-time picker for
 * expirationCustomView.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractAddInteractFinalActivity.
 */
final class InteractAddFinalTab2ClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFinalActivity activity;
	
	InteractAddFinalTab2ClickListener( InteractAddInteractFinalActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		InteractAddInteractFinalActivity.selectExpirationOption( 
				this.activity.expirationBoxes, 2 );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
