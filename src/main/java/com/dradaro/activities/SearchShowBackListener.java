/*
 * Back button for the search results screen. A tap finishes the activity and closes the screen.
 */
package com.dradaro.activities;

import android.view.View;

final class SearchShowBackListener implements View.OnClickListener {
	final SearchShowActivity activity;

	@SuppressWarnings("synthetic-access")
	SearchShowBackListener(final SearchShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
