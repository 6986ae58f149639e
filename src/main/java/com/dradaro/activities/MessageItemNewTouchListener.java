/*
 * Every MotionEvent, whether down, move or up, raises clickCount, so the second event can belong
 * to the first gesture; past two it never fires again.
 */
package com.dradaro.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Counts touches and calls showContactDialog on exactly the second touch only.
 */
final class MessageItemNewTouchListener implements android.view.View.OnTouchListener {
    int clickCount;
    final MessageItemNewActivity activity;

    MessageItemNewTouchListener(MessageItemNewActivity activity) {
        this.activity = activity;
        clickCount = 0;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        clickCount++;
        if (clickCount == 2)
            activity.showContactDialog();
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
