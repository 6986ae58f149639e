/*
 * New-post button on the topic screen. It opens the new discussion screen for a result, with an
 * empty title and the current course id.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.config.AppState;

final class MyCourseDetailTopicNewPostListener implements View.OnClickListener {
	final MyCourseDetailTopicActivity activity;

	@SuppressWarnings("synthetic-access")
	MyCourseDetailTopicNewPostListener(final MyCourseDetailTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(activity, DiscussionItemNewActivity.class);
		intent.putExtra("title", "");
		// Concatenating with "" turns the id into a String extra.
		intent.putExtra("courseid", "" + AppState.currentCourse.getCourseId());
		// 1020 is the request code handed back to this activity's onActivityResult.
		activity.startActivityForResult(intent, 1020);
	}
}
