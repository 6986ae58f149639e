/*
 * Loads a given HTML string into ExcelShowWebActivity's web view as UTF-8 text/html, with a fixed
 * base URL so relative links in the markup resolve against that site.
 */
package com.dradaro.activities;

/**
 * Inner class used by ExcelShowWebActivity.
 */
final class ExcelShowLoadHtmlRunnable implements Runnable
{
	final ExcelShowWebActivity activity;
	
	private final String html;
	
	ExcelShowLoadHtmlRunnable( ExcelShowWebActivity activity, 
			String html )
	{
		super();
		
		this.activity = activity;
		this.html     = html;
	}

	@Override
	public void run( )
	{
		activity.webView.loadDataWithBaseURL( 
				"http://www.lessons.example",
				this.html, "text/html", "utf-8", null );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
