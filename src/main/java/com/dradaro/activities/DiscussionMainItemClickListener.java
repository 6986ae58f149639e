/*
 * Handles taps on the main discussion list, where the meaning of a tap depends on the activity's
 * listMode. In course mode, tapping a course row makes it the current course and reloads that
 * course's discussions into the same list view. In discussion modes, a tap highlights the
 * discussion and opens DiscussionItemActivity. The chosen discussion reaches that screen through
 * the shared AppState.currentQuestion, not through the intent.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;
import com.dradaro.model.UserProfile2;
import com.dradaro.model.VersionInfo;

final class DiscussionMainItemClickListener implements
		AdapterView.OnItemClickListener {
	final DiscussionMainActivity activity;

	DiscussionMainItemClickListener(DiscussionMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position,
			long id) {
		// Mode 0 means a course was chosen: it is stored in AppState.currentCourse, which is created
		// if null, and that course's discussions load from page 0.
		if (activity.listMode==0) {
			// Positions are one-based against courseItems: position 0 does nothing and position p
			// maps to courseItems.get(p - 1), so with 3 courses only positions 1 to 3 act.
			if ((position > 0) && (position <= activity.courseItems.size())) {
				VersionInfo courseItem = (VersionInfo) activity.courseItems
						.get(position - 1);
				if (AppState.currentCourse == null)
					AppState.currentCourse = new ProductInfo();

				// The course list item's description becomes the course name, minor the course id,
				// major the class id and title the class name.
				AppState.currentCourse.setCourseName(courseItem.getDescription());
				AppState.currentCourse.setCourseId(courseItem.getMinor());
				AppState.currentCourse.setClassId(courseItem.getMajor());
				AppState.currentCourse.setClassName(courseItem.getTitle());
				
				// The empty-state image is shown and the old discussions are cleared before the
				// load, so the previous course's rows are not shown while page 0 of the new course
				// is fetched.
				activity.emptyView.setImageResource(R.drawable.no_question);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.discussions.clear();
				activity.listView.setAdapter(activity.discussionAdapter);
				activity.page = 0;
				DiscussionMainActivity.loadClassDiscussions(activity);
			}
		} else {
			// Negative listMode values do nothing; positive ones use the same one-based offset,
			// checked against the adapter's count.
			if ((activity.listMode > 0) && (position > 0) && (position <= activity.discussionAdapter.getCount())) {
				activity.discussionAdapter.setSelectedPosition(position - 1);
				activity.discussionAdapter.notifyDataSetChanged();
				// In other modes, the chosen discussion is stored in AppState.currentQuestion for the
				// detail screen to read.
				if (activity.discussionAdapter.getCount() != 0) {
					AppState.currentQuestion = ((UserProfile2) activity.discussionAdapter
									.getItem(position - 1));
					Intent intent = new Intent(activity,
							DiscussionItemActivity.class);
					activity.startActivity(intent);
				}
			}
		}
	}
}
