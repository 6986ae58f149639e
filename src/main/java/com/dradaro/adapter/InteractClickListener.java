/*
 * Click handler for the interact icon. It stores the clicked course as AppState.teacherCourse and
 * publishes a ProductInfo carrying only that course's class id and an enabled flag as
 * AppState.currentCourse. It then starts InteractMainActivity.
 */
package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;

import com.dradaro.activities.InteractMainActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;

final class InteractClickListener implements View.OnClickListener {

	final CourseListAdapter adapter;
	private final int position;
	
	InteractClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		AppState.teacherCourse = this.adapter.getCourse(this.position);
		ProductInfo config = new ProductInfo();
		// A null class id throws NullPointerException on unboxing, before any activity starts.
		config.setClassId(AppState.teacherCourse.getClassId().intValue());
		config.setEnabled(Boolean.valueOf(true));
		AppState.currentCourse = config;

		Intent intent = new Intent(this.adapter.context, InteractMainActivity.class);

		this.adapter.context.startActivity(intent);
	
	}
}
