/*
 * Button handler on the message item screen; the reply work is done by the static sendReply, which
 * gets the activity as its argument.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Forwards the click to sendReply on the activity.
 */
final class MessageItemActionListener implements android.view.View.OnClickListener {
    final MessageItemActivity activity;

    MessageItemActionListener(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MessageItemActivity.sendReply(activity);
    }
}
