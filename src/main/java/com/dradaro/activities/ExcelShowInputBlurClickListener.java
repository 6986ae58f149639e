/*
 * Runs the page's inputBlur() script in the web view on each click and, only outside answer mode,
 * then shows the submit dialog with the activity's SubmitListener.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.image2.DialogUtils;

/**
 * Inner class used by ExcelShowWebActivity.
 */
final class ExcelShowInputBlurClickListener implements
		View.OnClickListener
{
	final ExcelShowWebActivity activity;
	
	ExcelShowInputBlurClickListener( ExcelShowWebActivity activity )
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		// The blur script is issued before the mode check, so it runs in both modes.
		activity.webView.loadUrl( "javascript:inputBlur()" );
		
		if ( activity.isAnswerMode( ) == false )
		{
			DialogUtils.showSubmitDialog(
					ExcelShowWebActivity.instance, activity.new SubmitListener( ) );
		}		
	}

}

/* vim :set ts=4 tw=4 tws=4 */
