/*
 * Dialog button handler that makes sure the app folder on external storage exists and then starts
 * loading the startup data.
 */
package com.dradaro.activities;

import android.content.DialogInterface;
import android.os.Environment;

import com.dradaro.config.Flags;

import java.io.File;

final class AppStartCreateDirListener implements DialogInterface.OnClickListener {

    final AppStartActivity activity;

    AppStartCreateDirListener( AppStartActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        // Flags.tag is appended as raw text to the storage path, so it must start with a separator
        // to name a subfolder.
        final File dir = new File( Environment.getExternalStorageDirectory() + Flags.tag );
        if ( !dir.exists() ) {
            dir.mkdirs();
        }
        // Runs even if the folder could not be made, because the result of mkdirs is not checked.
        this.activity.loadStartData();
    }

}
