/*
 * Shows a confirmation dialog. Its positive button runs quitClass through QuitConfirmListener, and
 * its negative button, QuitCancelListener, does nothing.
 */
package com.dradaro.activities;

import android.app.AlertDialog;
import android.view.View;

import com.dradaro.R;
import com.dradaro.config.AppState;

/**
 * Asks for confirmation before leaving the course; the message depends on currentCourse.
 */
final class MyCourseQuitClickListener implements android.view.View.OnClickListener {
    final MyCourseDetailActivity activity;

    MyCourseQuitClickListener(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Each later setMessage replaces the earlier text, so quitStatus 1 wins, then a public
        // course, then the default; for example, a public course with quitStatus 1 shows
        // dialog_quit_class_cancel_msg.
        builder.setMessage(MyCourseDetailActivity.context.getResources().getString(R.string.dialog_quit_class_msg));
        // AppState.currentCourse must be set before the click, because both checks read it.
        if (AppState.currentCourse.isPublic())
            builder.setMessage(MyCourseDetailActivity.context.getResources().getString(R.string.dialog_quit_class_msg_public));
        if (AppState.currentCourse.getQuitStatus() == 1)
            builder.setMessage(MyCourseDetailActivity.context.getResources().getString(R.string.dialog_quit_class_cancel_msg));
        builder.setTitle(MyCourseDetailActivity.context.getResources().getString(R.string.dialogmsgtitle));
        builder.setPositiveButton("确定", new QuitConfirmListener(activity));
        builder.setNegativeButton("取消", new QuitCancelListener(activity));
        builder.create().show();
    }
}
