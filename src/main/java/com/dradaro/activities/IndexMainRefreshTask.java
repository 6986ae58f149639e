package com.dradaro.activities;

import android.os.Message;

import java.util.TimerTask;

/**
 * Inner class used by IndexMainActivity.
 */
final class IndexMainRefreshTask extends TimerTask
{
	final IndexMainActivity activity;

	IndexMainRefreshTask( IndexMainActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void run( )
	{
		// A TimerTask runs on the timer thread, so it posts what = 1 to refreshHandler rather than
		// touching views directly.
		Message message = new Message( );
		message.what = 1;
		this.activity.refreshHandler.sendMessage( message );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
