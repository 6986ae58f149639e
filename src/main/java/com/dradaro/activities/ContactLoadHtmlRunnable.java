package com.dradaro.activities;

/**
 * Inner class used by Contact under ExcelShowWebActivity.
 */
final class ContactLoadHtmlRunnable implements Runnable
{
	final ExcelShowWebActivity.Contact contact;
	
	private final String html;
	
	ContactLoadHtmlRunnable( ExcelShowWebActivity.Contact contact, 
			String html )
	{
		super();
		
		this.contact = contact;
		this.html    = html;
	}

	@Override
	public void run( )
	{		
		// Uses the same base URL as the activity's own loader, so relative links behave the same
		// for contact pages.
		contact.activity.webView.loadDataWithBaseURL( 
				"http://www.lessons.example",
				this.html, 
				"text/html", 
				"utf-8",
				null);
	}

}

/* vim :set ts=4 tw=4 tws=4 */
