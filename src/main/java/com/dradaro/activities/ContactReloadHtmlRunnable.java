package com.dradaro.activities;

/**
 * 
 * Inner class used by Contact under ExcelShowWebActivity.
 *  
 * Duplicated...
 *
 */
final class ContactReloadHtmlRunnable implements Runnable
{
	final ExcelShowWebActivity.Contact contact;
	
	private final String html;
	
	ContactReloadHtmlRunnable( ExcelShowWebActivity.Contact contact, 
			String html )
	{
		super();
		
		this.contact = contact;
		this.html    = html;
	}
	
	@Override
	public void run( )
	{		
		// The body is the same as ContactLoadHtmlRunnable; keep the two in step if either changes.
		contact.activity.webView.loadDataWithBaseURL( 
				"http://www.lessons.example",
				this.html, 
				"text/html", 
				"utf-8",
				null );
	}
		
}

/* vim :set ts=4 tw=4 tws=4 */
