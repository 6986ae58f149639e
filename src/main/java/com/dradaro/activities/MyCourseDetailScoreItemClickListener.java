/*
 * Item-click listener for the course score list. It holds the score activity, and its onItemClick
 * body takes no action for any position.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

final class MyCourseDetailScoreItemClickListener implements AdapterView.OnItemClickListener {
	final MyCourseDetailScoreActivity activity;

	@SuppressWarnings("synthetic-access")
	MyCourseDetailScoreItemClickListener(final MyCourseDetailScoreActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

	}
}
