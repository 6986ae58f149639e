/*
 * Keeps the activity's course-id field in step with a spinner: selecting position pos writes the
 * key of the KeyValuePair at the same index in courseList, and clearing the selection empties the
 * field.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

import com.dradaro.model.KeyValuePair;

final class CategorySelectListener implements AdapterView.OnItemSelectedListener {
	final DiscussionItemNewActivity activity;

	CategorySelectListener(DiscussionItemNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		activity.courseIdView.setText(((KeyValuePair) activity.courseList.get(pos)).getKey());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		activity.courseIdView.setText("");
	}
}
