package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;

import com.dradaro.activities.TeacherExamActivity;
import com.dradaro.config.AppState;

/**
 * Opens the exam screen at step 0 after publishing the course in AppState.teacherCourse for it to read.
 */
final class ExamClickListener implements View.OnClickListener {

	final CourseListAdapter adapter;
	private final int position;
	
	ExamClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.adapter.context, TeacherExamActivity.class);
		intent.putExtra("step", 0);
		// Must be set before startActivity, because the activity reads it from this static field.
		AppState.teacherCourse = this.adapter.getCourse(this.position);
		this.adapter.context.startActivity(intent);
	
	}
}
