/*
 * Runs the page's inputBlur() script in the web view, then, outside answer mode, shows the submit
 * dialog on the static ExamShowWebActivity.instance with a RetryClickListener.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.image2.DialogUtils;

final class ExamShowWebBlurClickListener implements View.OnClickListener {
    final ExamShowWebActivity activity;

    ExamShowWebBlurClickListener(ExamShowWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.loadUrl("javascript:inputBlur()");
        if (!activity.isAnswerMode()) {
            DialogUtils.showSubmitDialog(ExamShowWebActivity.instance, activity.new RetryClickListener());
        }
    }
}
