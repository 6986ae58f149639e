/*
 * Opens the new-message screen for a result, with an empty title extra; its result comes back to
 * MessageMainActivity under request code 1004.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class MessageMainAddListener implements android.view.View.OnClickListener {
    final MessageMainActivity activity;

    MessageMainAddListener(MessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent2 = new Intent(activity, MessageItemNewActivity.class);
        intent2.putExtra("title", "");
        activity.startActivityForResult(intent2, 1004);
    }
}
