/*
 * Mirrors each rating change onto the activity's difficultyBar (star count, rating and step size)
 * and stores the rating, truncated to a whole number, as the draft's difficulty.
 */
package com.dradaro.activities;

import android.widget.RatingBar;

import com.dradaro.config.AppState;

/**
 * Inner class used by InteractAddInteractFirstActivity.
 */
final class InteractAddFirstRatingChangeListener implements
		RatingBar.OnRatingBarChangeListener
{
	final InteractAddInteractFirstActivity activity;
	
	InteractAddFirstRatingChangeListener( InteractAddInteractFirstActivity activity )
	{
		super( );
		
		this.activity = activity;
	}

	@Override
	public void onRatingChanged( RatingBar ratingBar, 
			float rating, boolean fromUser )
	{
		int curStars = ratingBar.getNumStars( );
		
		// Each property is copied only when it differs, so when the event comes from difficultyBar
		// itself every setter is skipped and no further change events are triggered.
		if ( this.activity.difficultyBar.getNumStars( ) != curStars )
		{
			this.activity.difficultyBar.setNumStars( curStars );
		}
		
		if ( this.activity.difficultyBar.getRating( ) != rating )
		{
			this.activity.difficultyBar.setRating( rating );
		}

		float curStep = ratingBar.getStepSize( );
		if ( this.activity.difficultyBar.getStepSize( ) != curStep )
		{
			this.activity.difficultyBar.setStepSize( curStep );
		}
		
		// The cast truncates: 2.5 is stored as 2 and 0.5 as 0, and a 0 difficulty makes the submit
		// check refuse the form.
		AppState.interactDraft.setDifficulty( Integer.valueOf( (int)rating ) );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
