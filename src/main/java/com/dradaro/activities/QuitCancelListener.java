/*
 * Negative-button handler for the quit dialog; it does nothing, so cancelling just closes the
 * dialog without quitting.
 */
package com.dradaro.activities;

import android.content.DialogInterface;

final class QuitCancelListener implements android.content.DialogInterface.OnClickListener {
    final MyCourseDetailActivity activity;

    QuitCancelListener(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
