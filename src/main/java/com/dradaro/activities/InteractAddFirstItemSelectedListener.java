/*
 * Records the type chosen in the first step's spinner into the shared AppState.interactDraft and
 * recolours the shown item text gray.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;

/**
 * Inner class used by InteractAddInteractFirstActivity.
 */
final class InteractAddFirstItemSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener
{
	final InteractAddInteractFirstActivity activity;
	
	InteractAddFirstItemSelectedListener( InteractAddInteractFirstActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected( AdapterView<?> parent, 
			View view, int position, long id )
	{
		// The draft gets the getPosition() value of the typeList entry at the spinner position,
		// not the spinner position itself; typeList must follow the adapter's order. The cast
		// below expects the item view to be a TextView.
		AppState.interactDraft.setType( Integer.valueOf( this.activity.
				typeList.get(position).getPosition( ) ) );
		((TextView) view).setTextColor(
				this.activity.getResources( ).
				getColor( R.color.interact_timelimit_gray ) );
	}

	/**
	 * With nothing selected the draft's type is left as it was.
	 */
	@Override
	public void onNothingSelected( AdapterView<?> parent )
	{
	}

}

/* vim :set ts=4 tw=4 tws=4 */
