/*
 * Drives the teacher section: layoutTeacher, layoutTeacherDetail and teacherDetailToggle go to the
 * activity's static collapseDetail or expandDetail.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Toggles the first score section; teacherExpandFlag records which of the two calls ran last.
 */
final class ScoreDetailFirstToggleListener implements android.view.View.OnClickListener {
    final InteractScoreDetailActivity activity;

    ScoreDetailFirstToggleListener(InteractScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The flag only flips after each call, so it must start in step with the section; for
        // example, false at start means the first click expands.
        if (activity.teacherExpandFlag) {
            InteractScoreDetailActivity.collapseDetail(activity.layoutTeacher, activity.layoutTeacherDetail, activity.teacherDetailToggle);
            activity.teacherExpandFlag = false;
        } else {
            InteractScoreDetailActivity.expandDetail(activity.layoutTeacher, activity.layoutTeacherDetail, activity.teacherDetailToggle);
            activity.teacherExpandFlag = true;
        }
    }
}
