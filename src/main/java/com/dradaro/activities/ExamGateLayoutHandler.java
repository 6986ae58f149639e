/*
 * Handler that, on message code 1024, sets the gate activity's header layout and question web view
 * to the height stored in submitState; it ignores any other message.
 */
package com.dradaro.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

final class ExamGateLayoutHandler extends Handler {
    final ExamGateActivity activity;

    ExamGateLayoutHandler(ExamGateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1024) {
            // Both casts require the views to sit inside a LinearLayout. The params are set back
            // so that the new height triggers a relayout.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) activity.headLayout.getLayoutParams();
            // The height is taken from submitState, so both views always end up the same height.
            params1.height = activity.submitState;
            activity.headLayout.setLayoutParams(params1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.questionWebView.getLayoutParams();
            params.height = activity.submitState;
            activity.questionWebView.setLayoutParams(params);
        }
    }
}
