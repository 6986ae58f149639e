package com.dradaro.activities;

import android.view.View;

/**
 * Forwards the click to access$6700 on the activity.
 */
final class MessageItemActionListener implements android.view.View.OnClickListener {
    final MessageItemActivity activity;

    MessageItemActionListener(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MessageItemActivity.access$6700(activity);
    }
}
