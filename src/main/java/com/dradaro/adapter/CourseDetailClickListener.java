/*
 * Click handler for the content icon of a CourseListAdapter row. Its position is fixed when
 * getChildView binds it, and the adapter's package-visible context both builds the Intent and
 * starts MyCourseDetailActivity.
 */
package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;

import com.dradaro.activities.MyCourseDetailActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;

/**
 * Copies course fields into a ProductInfo in AppState.currentCourse, then opens the detail screen.
 */
final class CourseDetailClickListener implements View.OnClickListener {

	final CourseListAdapter adapter;
	private final int position;
	
	CourseDetailClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The Article is stored first because every following line reads its fields back through
		// AppState.teacherCourse.
		AppState.teacherCourse = this.adapter.getCourse(this.position);
		ProductInfo config = new ProductInfo();
		// intValue unboxes the class id, so a null id throws NullPointerException before
		// currentCourse is replaced.
		config.setClassId(AppState.teacherCourse.getClassId().intValue());
		config.setClassName(AppState.teacherCourse.getClassName());
		config.setCourseId(AppState.teacherCourse.getCourseId());
		config.setCourseName(AppState.teacherCourse.getCourseName());
		config.setTeachers(AppState.teacherCourse.getTeachers());
		config.setImageUrl(AppState.teacherCourse.getImageUrl());
		config.setDescription(AppState.teacherCourse.getCover());
		config.setEnabled(Boolean.valueOf(true));
		AppState.currentCourse = config;
		Intent intent = new Intent(this.adapter.context, MyCourseDetailActivity.class);
		this.adapter.context.startActivity(intent);
	
	}
}
