/*
 * Item-click listener for the teacher exam list. It holds the exam activity, and its onItemClick
 * takes no action for any row.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

final class TeacherExamItemClickListener implements AdapterView.OnItemClickListener {
	final TeacherExamActivity activity;

	TeacherExamItemClickListener(final TeacherExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		
	}
}
