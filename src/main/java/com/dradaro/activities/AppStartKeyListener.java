/*
 * Key handler for the start dialog that treats a released key as a dismissal and goes on to the
 * auto-login check.
 */
package com.dradaro.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AppStartKeyListener implements DialogInterface.OnKeyListener {

    final AppStartActivity activity;

    AppStartKeyListener( AppStartActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
        if ( event.getAction() == KeyEvent.ACTION_UP ) {
            dialog.dismiss();
            this.activity.checkAutoLogin();
        }
        // Returns true for every event, so key downs are consumed as well and each key press acts
        // once, on release.
        return true;
    }

}
