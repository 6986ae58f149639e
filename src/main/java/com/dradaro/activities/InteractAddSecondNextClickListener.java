/*
 * Advances from the second step to InteractAddInteractFinalActivity and finishes the second step;
 * no extras are sent, as the steps share AppState.interactDraft.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

/**
 * Inner class used by InteractAddInteractSecondActivity.
 */
final class InteractAddSecondNextClickListener implements
		View.OnClickListener
{
	final InteractAddInteractSecondActivity activity;
	
	InteractAddSecondNextClickListener( InteractAddInteractSecondActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		this.activity.startActivity(
				new Intent( InteractAddInteractSecondActivity.context,
						InteractAddInteractFinalActivity.class ) );
		activity.finish( );		
	}

}

/* vim :set ts=4 tw=4 tws=4 */
