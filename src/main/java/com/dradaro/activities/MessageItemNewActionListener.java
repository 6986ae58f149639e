/*
 * Holds the new-message screen and, on each click, hands control to its sendMessage; the listener
 * itself keeps no state.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Forwards the click to sendMessage on the activity.
 */
final class MessageItemNewActionListener implements android.view.View.OnClickListener {
    final MessageItemNewActivity activity;

    MessageItemNewActionListener(MessageItemNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.sendMessage();
    }
}
