/*
 * Deletes one photo from InteractDetailStudentActivity once the dialog opened on long press is
 * confirmed, removing it from both the bitmap and path lists and refreshing the grid.
 */
package com.dradaro.activities;

import com.dradaro.views.InputDialog;

/**
 * Inner class used by InteractDetailStudentItemLongClickListener.
 */
final class InteractDetailStudentDeleteCallback implements InputDialog.InputResultListener
{
	final InteractDetailStudentItemLongClickListener owner;
	
	/**
	 * The adapter index captured at long-press time; photoBitmaps and photoPaths must stay aligned
	 * so this index names the same photo in both.
	 */
	private final int position;
	
	InteractDetailStudentDeleteCallback( InteractDetailStudentItemLongClickListener owner, 
			int position )
	{
		super( );

		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onInputResult( boolean status, 
			String result )
	{
		if ( status )
		{
			this.owner.activity.photoBitmaps.remove( this.position );
			this.owner.activity.photoPaths.remove( this.position );				
			// The grid only redraws after both lists have shrunk, keeping the adapter's count
			// consistent.
			this.owner.activity.photoAdapter.notifyDataSetChanged( );
		}		
	}

}

/* vim :set ts=4 tw=4 tws=4 */
