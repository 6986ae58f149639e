/*
 * Opens the photo popup of InteractDetailStudentActivity only when the grid's last cell is tapped;
 * taps on photo cells do nothing.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Inner class used by InteractDetailStudentActivity.
 */
final class InteractDetailStudentItemClickListener implements 
	AdapterView.OnItemClickListener
{	
	final InteractDetailStudentActivity activity;
	
	InteractDetailStudentItemClickListener( InteractDetailStudentActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent, 
			View view, int position, long id )
	{
		// The last cell is not a photo: with count 4, positions 0 to 2 are photos and position 3
		// opens the popup.
		if ( position == this.activity.photoAdapter.getCount( ) - 1 )
		{
			InteractDetailStudentActivity.showPhotoPopup( this.activity );
		}		
	}
	
}

/* vim :set ts=4 tw=4 tws=4 */
