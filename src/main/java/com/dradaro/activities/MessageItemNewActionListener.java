package com.dradaro.activities;

import android.view.View;

/**
 * Forwards the click to access$6700 on the activity.
 */
final class MessageItemNewActionListener implements android.view.View.OnClickListener {
    final MessageItemNewActivity activity;

    MessageItemNewActionListener(MessageItemNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MessageItemNewActivity.access$6700(activity);
    }
}
