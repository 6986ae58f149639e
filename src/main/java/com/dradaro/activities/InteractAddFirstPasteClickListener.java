/*
 * Fills the description field of the first step with the current clipboard text when the paste
 * button is clicked.
 */
package com.dradaro.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * Inner class used by InteractAddInteractFirstActivity.
 */
final class InteractAddFirstPasteClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFirstActivity activity;
	
	InteractAddFirstPasteClickListener( InteractAddInteractFirstActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		ClipboardManager clipboard = (ClipboardManager) 
				this.activity.getSystemService( Context.CLIPBOARD_SERVICE );
		// The whole field is overwritten with the clip's text rather than inserted at the cursor,
		// so any typed description is lost.
		this.activity.descriptionEdit.setText( clipboard.getText( ) );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
