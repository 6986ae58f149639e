/*
 * Runs the page's inputBlur() script in the gate web view, then, unless in review mode, shows the
 * submit dialog wired to the activity's SubmitListener.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.image2.DialogUtils;

final class ExamGateWebBlurClickListener implements View.OnClickListener {
    final ExamGateWebActivity activity;

    ExamGateWebBlurClickListener(ExamGateWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.loadUrl("javascript:inputBlur()");
        if (!activity.isReviewMode()) {
            DialogUtils.showSubmitDialog(activity.context, activity.new SubmitListener());
        }
    }
}
