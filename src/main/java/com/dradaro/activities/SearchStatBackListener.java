/*
 * Back button for the search statistics screen. A tap finishes the activity and closes the screen.
 */
package com.dradaro.activities;

import android.view.View;

final class SearchStatBackListener implements View.OnClickListener {
	final SearchStatActivity activity;

	@SuppressWarnings("synthetic-access")
	SearchStatBackListener(final SearchStatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
