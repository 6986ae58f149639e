/*
 * Closes the discussion detail screen when its close control is clicked, by finishing the activity
 * it holds.
 */
package com.dradaro.activities;

import android.view.View;

final class DiscussionItemCloseListener implements View.OnClickListener {
	final DiscussionItemActivity activity;

	DiscussionItemCloseListener(DiscussionItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
