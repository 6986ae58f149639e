/*
 * Handles a tap in the student course list. The current time, formatted by CommonUtil, is saved
 * through UserPrefs, the list is told to redraw, and the activity's static enterClass is called.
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
 * Stores the tapped course as AppState.currentCourse and records a read time before moving on.
 */
final class StudentMainItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final InteractStudentMainActivity activity;

    StudentMainItemClickListener(InteractStudentMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // The timestamp is taken once per tap, before the branch, so it is saved for every tab.
        String now = CommonUtil.formatDateTime(new Date());
        UserPrefs.saveCourseReadTime(activity, now);
        activity.courseAdapter.notifyDataSetChanged();
        // The enabled flag is true only when AppState.courseTab is 0; any other value sets it
        // false.
        if (AppState.courseTab == 0) {
            // Both branches store the tapped item in AppState.currentCourse before enterClass, so
            // the course is already in AppState when enterClass runs.
            ProductInfo productInfo = (ProductInfo) activity.courseAdapter.getItem(index);
            productInfo.setEnabled(Boolean.valueOf(true));
            AppState.currentCourse = productInfo;
            InteractStudentMainActivity.enterClass(activity);
        } else {
            ProductInfo productInfo = (ProductInfo) activity.courseAdapter.getItem(index);
            productInfo.setEnabled(Boolean.valueOf(false));
            AppState.currentCourse = productInfo;
            InteractStudentMainActivity.enterClass(activity);
        }
    }
}
