package com.dradaro.activities;

import android.view.View;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.config.AppState;

/**
 * Inner class used by InteractAddInteractFinalActivity.
 */
final class InteractAddFinalTimeCheckClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFinalActivity activity;
	
	InteractAddFinalTimeCheckClickListener( InteractAddInteractFinalActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{		
		// The chosen times are stored into interactDraft first so that the checks below read the
		// current selection.
		activity.saveSelectedTimes( );
		
		long startMs = AppState.interactDraft.getStartTime( ).getTime( );
		long endMs = AppState.interactDraft.getEndTime( ).getTime( );
		long expirationMs = AppState.interactDraft.getUpdateTime( ).getTime( );
		
		// Valid only when start < expiration < end; equal times count as conflicts, for example
		// expiration == start.
		if ( endMs <= startMs ||
				expirationMs <= startMs || expirationMs >= endMs )
		{
			Toast.makeText( InteractAddInteractFinalActivity.currentContext,
					InteractAddInteractFinalActivity.currentContext.getResources( ).getString( R.string.time_conflict ),
					Toast.LENGTH_SHORT ).show( );
		}
		else
		{
			// Saving happens only after the ordering check passes.
			InteractAddInteractFinalActivity.submitInteract( );
		}
	}

}

/* vim :set ts=4 tw=4 tws=4 */
