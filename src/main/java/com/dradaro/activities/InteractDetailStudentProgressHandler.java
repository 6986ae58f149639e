/*
 * Shows and hides the loading dialog of InteractDetailStudentActivity on the handler's thread for
 * a worker: what = 1 creates and shows a new dialog, what = 0 dismisses it, and other values are
 * ignored.
 */
package com.dradaro.activities;

import android.os.Handler;
import android.os.Message;

import com.dradaro.views.LoadingDialog;

/**
 * Inner class used by InteractDetailStudentActivity.
 */
final class InteractDetailStudentProgressHandler extends Handler
{	
	final InteractDetailStudentActivity activity;
	
	InteractDetailStudentProgressHandler( InteractDetailStudentActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	/*
	 * 子线程通知handler更新progressDialog
	 */
	@Override
	public void handleMessage(Message msg)
	{
		if ( msg.what == 1 )
		{
			// A new dialog replaces the field on each 1, so a 0 dismisses only the latest one; the
			// upload runnable sends 1 before saving and 0 after, pairing each show with one
			// dismiss.
			this.activity.loadingDialog = 
					new LoadingDialog( this.activity );
			this.activity.loadingDialog.setLoadingText( "\u56fe\u7247\u538b\u7f29\u4e2d..." );
			this.activity.loadingDialog.show( );
		}
		else if( msg.what == 0 )
		{
			this.activity.loadingDialog.dismiss( );
		}
	}
}

/* vim :set ts=4 tw=4 tws=4 */
