/*
 * Ends the new-message screen with finish on each click; nothing is saved or returned before it
 * closes.
 */
package com.dradaro.activities;

import android.view.View;

final class MessageItemNewFinishListener implements android.view.View.OnClickListener {
    final MessageItemNewActivity activity;

    MessageItemNewFinishListener(MessageItemNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
