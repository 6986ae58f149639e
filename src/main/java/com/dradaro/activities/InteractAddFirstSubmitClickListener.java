/*
 * Validates the first step of the interaction form; when it passes, theme, description and score
 * go into AppState.interactDraft and the second step opens, otherwise the info_request toast is
 * shown and nothing is stored.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.Logger;

/**
 * Inner class used by InteractAddInteractFirstActivity.
 */
final class InteractAddFirstSubmitClickListener implements
		View.OnClickListener
{
	final InteractAddInteractFirstActivity activity;
	
	InteractAddFirstSubmitClickListener( InteractAddInteractFirstActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		String types = this.activity.themeEdit.getText( ).toString( );
		String content = this.activity.descriptionEdit.getText( ).toString( );
		String stuScores = this.activity.scoreEdit.getText( ).toString( );
		// score stays null when the text is not a plain integer, e.g. "12.5", "abc" or an empty
		// field, and the null check below then refuses the form.
		Integer score = null;
		try
		{
			score = Integer.valueOf( stuScores );
		}
		catch ( NumberFormatException e )
		{
			// not a plain integer; refused by the check below
		}

		// Theme, description and score text must be non-empty, the score must have parsed, and
		// difficulty must be nonzero, which only the rating listener sets; e.g. every field filled
		// but score "7a" still gives the toast.
		if ( !CommonUtil.isEmpty( types ) && !CommonUtil.isEmpty( content )
				&& !CommonUtil.isEmpty( stuScores ) && score != null
				&& AppState.interactDraft.getDifficulty( ) != 0 /*
															 * difficulty stars
															 * number
															 */)
		{
			Logger.log( content );

			AppState.interactDraft.setName( types );
			AppState.interactDraft.setCode( content );
			// The score text was parsed as a plain integer before the check above.
			AppState.interactDraft.setFlag( score );
			// Finishing after starting the second step removes this screen from the back stack, so
			// back from the second step does not land here.
			this.activity.startActivity(new Intent(
					InteractAddInteractFirstActivity.currentContext,
					InteractAddInteractSecondActivity.class));
			this.activity.finish();
		}
		else
		{
			Toast.makeText(
					InteractAddInteractFirstActivity.currentContext,
					InteractAddInteractFirstActivity.currentContext
							.getResources().getString(R.string.info_request),
					Toast.LENGTH_SHORT).show();
		}
	}

}

/* vim :set ts=4 tw=4 tws=4 */
