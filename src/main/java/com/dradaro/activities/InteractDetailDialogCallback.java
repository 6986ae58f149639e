/*
 * Receives the result of the dialog opened for finishing early and, only when the dialog reports a
 * positive status, asks InteractDetailActivity to finish the interaction early; otherwise nothing
 * happens.
 */
package com.dradaro.activities;

import com.dradaro.views.InputDialog;

/**
 * Inner class used by InteractDetailActivity.
 */
final class InteractDetailDialogCallback implements InputDialog.InputResultListener
{
	final InteractDetailActivity activity;
	
	InteractDetailDialogCallback( InteractDetailActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void onInputResult( boolean status, 
			String result )
	{
		if ( status )
			InteractDetailActivity.finishInteractEarly( this.activity );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
