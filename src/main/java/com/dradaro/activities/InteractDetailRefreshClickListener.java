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
		// Reloads the team scorings on every tap, without caching.
		this.activity.loadTeamScorings( );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
