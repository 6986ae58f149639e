/*
 * Dialog button handler that closes the download progress dialog and asks the activity to cancel
 * the running download.
 */
package com.dradaro.activities;

import android.content.DialogInterface;

final class AppStartRetryListener implements DialogInterface.OnClickListener {

    final AppStartActivity activity;

    AppStartRetryListener( AppStartActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        this.activity.progressDialog.dismiss();
        try {
            this.activity.cancelDownload();
        } catch ( InterruptedException e ) {
            // An interrupt during cancelDownload is only printed, because the dialog has already
            // been dismissed.
            e.printStackTrace();
        }
    }

}
