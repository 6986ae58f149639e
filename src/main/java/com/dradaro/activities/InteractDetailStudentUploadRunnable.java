package com.dradaro.activities;

import com.dradaro.image2.ImageLoaderHelper;

/**
 * Inner class used by InteractDetailStudentActivity.
 */
final class InteractDetailStudentUploadRunnable implements Runnable
{
	final InteractDetailStudentActivity activity;
	
	private final InteractDetailStudentActivity.UploadItem task;
	
	InteractDetailStudentUploadRunnable( InteractDetailStudentActivity activity, 
			InteractDetailStudentActivity.UploadItem task )
	{
		super( );
		
		this.activity = activity;
		this.task = task;
	}
	
	/* Show the loading dialog while the bitmap is saved, then dismiss it. */
	@Override
	public void run( )
	{					
		// Messages 1 and 0 bracket the blocking save so that the dialog is shown and hidden on the
		// handler's thread.
		this.activity.progressHandler.sendEmptyMessage( 1 );
		ImageLoaderHelper.saveBitmapToFile( task.getBitmap( ), task.getFile( ) );
		this.activity.progressHandler.sendEmptyMessage( 0 );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
