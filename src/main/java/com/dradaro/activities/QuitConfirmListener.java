/*
 * Positive-button handler built by MyCourseQuitClickListener; it ignores the dialog and button
 * index and runs quitClass on the held detail activity.
 */
package com.dradaro.activities;

import android.content.DialogInterface;

/**
 * Confirms leaving the course by calling quitClass.
 */
final class QuitConfirmListener implements android.content.DialogInterface.OnClickListener {
    final MyCourseDetailActivity activity;

    QuitConfirmListener(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.quitClass();
    }
}
