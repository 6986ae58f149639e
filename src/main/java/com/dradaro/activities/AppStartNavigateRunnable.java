/*
 * Replaces the start screen with UserLoginActivity: it starts the login screen, applies the
 * platform slide animations and finishes AppStartActivity so back does not return to it.
 */
package com.dradaro.activities;

import android.content.Intent;

/**
 * Inner class used by AppStartActivity.
 */
final class AppStartNavigateRunnable implements Runnable
{	
	final AppStartActivity activity;
	
	AppStartNavigateRunnable( AppStartActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void run( )
	{
		this.activity.startActivity( 
				new Intent( this.activity, UserLoginActivity.class ) );
		// overridePendingTransition has to follow startActivity to apply to that transition.
		this.activity.overridePendingTransition( 
				android.R.anim.slide_in_left, android.R.anim.slide_out_right );
		this.activity.finish( );
	}
	
}

/* vim :set ts=4 tw=4 tws=4 */
