package com.dradaro.activities;

import android.view.View;

/**
 * Inner class used by InteractDetailStudentActivity.
 */
final class InteractDetailStudentCloseClickListener implements 
	View.OnClickListener
{	
	final InteractDetailStudentActivity activity;
	
	InteractDetailStudentCloseClickListener( InteractDetailStudentActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		// Only finishes this screen.
		this.activity.finish( );
	}
	
}

/* vim :set ts=4 tw=4 tws=4 */
