/*
 * Dialog button handler that closes the dialog and then lets the activity go on with its automatic
 * login check.
 */
package com.dradaro.activities;

import android.content.DialogInterface;

final class AppStartCancelListener implements DialogInterface.OnClickListener {

    final AppStartActivity activity;

    AppStartCancelListener( AppStartActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
        this.activity.checkAutoLogin();
    }

}
