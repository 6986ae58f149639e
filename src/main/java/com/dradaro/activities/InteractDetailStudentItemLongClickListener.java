/*
 * Offers to delete a photo on long press: for every cell except the last it opens an InputDialog
 * whose answer goes to InteractDetailStudentDeleteCallback with the pressed position.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

import com.dradaro.views.InputDialog;

/**
 * Inner class used by InteractDetailStudentActivity.
 */
final class InteractDetailStudentItemLongClickListener implements
		AdapterView.OnItemLongClickListener
{
	final InteractDetailStudentActivity activity;
	
	InteractDetailStudentItemLongClickListener( InteractDetailStudentActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick( AdapterView<?> parent,
			View view, int position, long id )
	{
		// The last cell is excluded because it is not a photo; it opens the popup on a normal tap
		// instead.
		if ( position < this.activity.photoAdapter.getCount( ) - 1 )
		{
			InputDialog dialog = new InputDialog( 
					InteractDetailStudentActivity.appContext,
					"\u662f\u5426\u5220\u9664\u8be5\u56fe", "", "\u662f\u54d2", "\u4e0d\u8981", false, 
					new InteractDetailStudentDeleteCallback(
							this, position ));
			dialog.show( );
		}
		
		// Returns false whether or not the dialog was shown, reporting the long press as not
		// consumed.
		return false;
	}
	
}

/* vim :set ts=4 tw=4 tws=4 */
