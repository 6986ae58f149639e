/*
 * Handles the score button of ExcelShowWebActivity: in answer mode it opens ExcelScoreActivity for
 * the current contentId with request code 1100; otherwise it shows the quit dialog wired to the
 * activity's CloseListener.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.image2.DialogUtils;

/**
 * Inner class used by ExcelShowWebActivity.
 */
final class ExcelScoreClickListener implements View.OnClickListener
{
	final ExcelShowWebActivity activity;
	
	ExcelScoreClickListener( ExcelShowWebActivity activity )
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		if ( activity.isAnswerMode( ) )
		{
			Intent intent = new Intent( activity, ExcelScoreActivity.class );
			intent.putExtra( "contentid", activity.contentId );
			// REORDER_TO_FRONT brings an existing ExcelScoreActivity forward instead of stacking a
			// second copy.
			intent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
			activity.startActivityForResult( intent, 1100 );		
		}
		else
		{
			DialogUtils.showQuitDialog(
					ExcelShowWebActivity.instance, activity.new CloseListener( ) );
		}
	}

}

/* vim :set ts=4 tw=4 tws=4 */
