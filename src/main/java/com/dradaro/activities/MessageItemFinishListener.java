/*
 * Closes the message item screen by calling finish on each click, with no result or state set
 * first.
 */
package com.dradaro.activities;

import android.view.View;

final class MessageItemFinishListener implements android.view.View.OnClickListener {
    final MessageItemActivity activity;

    MessageItemFinishListener(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
