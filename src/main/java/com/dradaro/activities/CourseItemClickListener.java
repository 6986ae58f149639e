/*
 * Handles a tap on a course row by recording the current time as the course read time in user
 * preferences. It then marks the tapped course, makes it the app-wide current course and lets
 * CourseMainActivity.checkCourseStatus act on it.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.UserPrefs;

import java.util.Date;

/**
 * Clicking a course stores the read time, saves the course as AppState.currentCourse and redirects.
 * The selected flag records whether courseTab was 0.
 */
final class CourseItemClickListener implements AdapterView.OnItemClickListener {
	final CourseMainActivity activity;

	CourseItemClickListener(CourseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Date date = new Date();
		String strVal = CommonUtil.formatDateTime(date);
		// The timestamp is stored as the string CommonUtil.formatDateTime produces, through the
		// application context that CourseMainActivity holds statically.
		UserPrefs.saveCourseReadTime(CourseMainActivity.appContext, strVal);
		activity.courseAdapter.notifyDataSetChanged();
		// Both branches fetch the same item and differ only in the enabled flag: true when
		// AppState.courseTab is 0, false for any other tab.
		if (AppState.courseTab == 0) {
			ProductInfo config = (ProductInfo) this.activity.courseAdapter
					.getItem(position);
			config.setEnabled(Boolean.valueOf(true));
			AppState.currentCourse = config;
			CourseMainActivity.checkCourseStatus();
		} else {
			ProductInfo config = (ProductInfo) this.activity.courseAdapter
					.getItem(position);
			config.setEnabled(Boolean.valueOf(false));
			AppState.currentCourse = config;
			CourseMainActivity.checkCourseStatus();
		}
	}
}
