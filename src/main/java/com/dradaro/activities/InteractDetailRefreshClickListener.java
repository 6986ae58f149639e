package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractDetailActivity.
 */
final class InteractDetailRefreshClickListener implements View.OnClickListener
{
	final InteractDetailActivity activity;
	
	InteractDetailRefreshClickListener( InteractDetailActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		InteractDetailActivity.showEarlyFinishDialog( this.activity );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
