/*
 * Each click calls finishWithResult3 on the course detail activity; this listener adds no logic of
 * its own.
 */
package com.dradaro.activities;

import android.view.View;

final class MyCourseDetailClickListener implements android.view.View.OnClickListener {
    final MyCourseDetailActivity activity;

    MyCourseDetailClickListener(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishWithResult3();
    }
}
