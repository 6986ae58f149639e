/*
 * Closes the new-discussion screen when its close control is clicked, by finishing the activity it
 * holds.
 */
package com.dradaro.activities;

import android.view.View;

final class DiscussionItemNewCloseListener implements View.OnClickListener {
	final DiscussionItemNewActivity activity;

	DiscussionItemNewCloseListener(DiscussionItemNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
