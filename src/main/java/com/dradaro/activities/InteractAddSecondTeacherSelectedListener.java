/*
 * Reacts to a choice in the second step's rate spinner: it stores the chosen Metrics entry's count
 * as the draft's score, shows the entry's label with its one-based number, and builds an HTML
 * summary of three coloured percentages.
 */
package com.dradaro.activities;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.Metrics;

/**
 * Inner class used by InteractAddInteractSecondActivity.
 */
final class InteractAddSecondTeacherSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener 
{
	final InteractAddInteractSecondActivity activity;
	
	InteractAddSecondTeacherSelectedListener( InteractAddInteractSecondActivity activity )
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
		
		// rates is indexed by the spinner position, so it must stay in the adapter's order.
		Metrics curRate = (Metrics) this.activity.rates.get( position );
		AppState.interactDraft.setScore( Integer.valueOf( curRate.getCount( ) ) );
		
		// position + 1 gives the one-based number shown to the user: position 0 appears as (1).
		String rightTV = InteractAddInteractSecondActivity.context.getResources( ).
				getString( R.string.interact_rate ) + 
				"(" + (position+1) + ") " + 
				curRate.getLabel( ) + " — " +
				InteractAddInteractSecondActivity.context.getResources( ).
				getString( R.string.detail );
		// The three percentages come from getMinValue, getStep and getMaxValue under the teacher,
		// self and peer labels in that order; with 50, 30 and 20 the summary reads teacher(50%);
		// self(30%); peer(20%), each figure passed through colorText with its blue, yellow or
		// green resource.
		String rStr1 = 
				InteractAddInteractSecondActivity.context.getResources( ).
				getString( R.string.interact_teacher_rate ) +
				"(" + 
				InteractAddInteractSecondActivity.colorText(
						curRate.getMinValue( ) + "%", R.string.interact_blue ) + 
				"); ";
		String rStr2 = rStr1 + 
				InteractAddInteractSecondActivity.context.getResources( ).
				getString( R.string.interact_self_rate ) +
				"(" + 
				InteractAddInteractSecondActivity.colorText(
						curRate.getStep( ) + "%", R.string.interact_yellow ) + 
				"); ";
		String rStr3 = rStr2 + 
				InteractAddInteractSecondActivity.context.getResources( ).
				getString( R.string.interact_peer_rate ) +
				"(" + 
				InteractAddInteractSecondActivity.colorText(
						curRate.getMaxValue( ) + "%", R.string.interact_green ) + 
				")";
		this.activity.rateNameText.setText( rightTV );
		// The summary is parsed with Html.fromHtml so that markup in it is rendered as formatting
		// rather than shown as text.
		this.activity.rateDetailText.setText( Html.fromHtml( rStr3 ) );
	}

	/**
	 * With nothing selected the draft's score and both labels keep their previous values.
	 */
	@Override
	public void onNothingSelected( AdapterView<?> parent )
	{
	}

}

/* vim :set ts=4 tw=4 tws=4 */
