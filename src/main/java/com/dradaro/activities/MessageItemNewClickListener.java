/*
 * Each click opens the contact dialog; unlike MessageItemNewTouchListener there is no counter
 * here, so every click shows it.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Forwards the click to showContactDialog on the activity.
 */
final class MessageItemNewClickListener implements android.view.View.OnClickListener {
    final MessageItemNewActivity activity;

    MessageItemNewClickListener(MessageItemNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showContactDialog();
    }
}
