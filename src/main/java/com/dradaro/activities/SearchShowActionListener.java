package com.dradaro.activities;

import android.view.View;

/**
 * Action button for the search results screen. It hands the work to the activity's static
 * submitAnswers.
 */
final class SearchShowActionListener implements View.OnClickListener {
	final SearchShowActivity activity;

	@SuppressWarnings("synthetic-access")
	SearchShowActionListener(final SearchShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SearchShowActivity.submitAnswers(activity);
	}
}
