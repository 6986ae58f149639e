package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractMainActivity.
 */
final class InteractMainCloseClickListener implements View.OnClickListener
{
	final InteractMainActivity activity;
	
	InteractMainCloseClickListener( InteractMainActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		this.activity.finish( );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
