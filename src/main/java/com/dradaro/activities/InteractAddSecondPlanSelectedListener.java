package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.TitledCode;

/**
 * Inner class used by InteractAddInteractSecondActivity.
 */
final class InteractAddSecondPlanSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener
{
	final InteractAddInteractSecondActivity activity;
	
	InteractAddSecondPlanSelectedListener( InteractAddInteractSecondActivity activity )
	{
		super( );
		
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected( AdapterView<?> parent, 
			View view, int position, long id )
	{
		((TextView) view).setTextColor(
				this.activity.getResources( ).
				getColor( R.color.interact_timelimit_gray ) );
		
		// The plan code, not the list position, identifies the plan for both interactDraft and
		// requestPlanStandards.
		int curPlanCode = ((TitledCode) this.activity.plans.get( position )).getCode( );		
		AppState.interactDraft.setCount( Integer.valueOf( curPlanCode ) );
		
		String rightTV = InteractAddInteractSecondActivity.context.getResources( ).
				getString( R.string.interact_plan ) + 
				"(" + (position+1) + ") " + 
				((TitledCode) this.activity.plans.get( position )).getTitle( ) + " — " +
				InteractAddInteractSecondActivity.context.getResources( ).
				getString( R.string.detail );
		this.activity.planNameText.setText( rightTV );
		
		// Loading the standards of the new plan refreshes the percent summary.
		InteractAddInteractSecondActivity.requestPlanStandards( curPlanCode );
	}

	@Override
	public void onNothingSelected( AdapterView<?> parent )
	{
	}

}

/* vim :set ts=4 tw=4 tws=4 */
