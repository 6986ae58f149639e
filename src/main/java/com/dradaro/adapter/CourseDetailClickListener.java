package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;

import com.dradaro.activities.MyCourseDetailActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;

/**
 * Copies course fields into a ProductInfo in AppState.mainConfig, then opens the detail screen.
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
		AppState.playlist = this.adapter.getCourse(this.position);
		ProductInfo config = new ProductInfo();
		config.setClassId(AppState.playlist.getClassId().intValue());
		config.setClassName(AppState.playlist.getClassName());
		config.setCourseId(AppState.playlist.getCourseId());
		config.setCourseName(AppState.playlist.getCourseName());
		config.setTeachers(AppState.playlist.getTeachers());
		config.setImageUrl(AppState.playlist.getImageUrl());
		config.setDescription(AppState.playlist.getCover());
		config.setEnabled(Boolean.valueOf(true));
		AppState.mainConfig = config;
		Intent intent = new Intent(this.adapter.context, MyCourseDetailActivity.class);
		this.adapter.context.startActivity(intent);
	
	}
}
