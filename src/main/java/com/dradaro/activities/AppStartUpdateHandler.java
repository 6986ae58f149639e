/*
 * Handler that turns the download task's message codes into progress dialog updates. Code -1 fixes
 * the scale at 100, and code 0 computes a percentage from the byte counts the task stores on the
 * activity. Code 1 marks the dialog complete and checks the downloaded file before passing it to
 * the package installer.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Arrays;

final class AppStartUpdateHandler extends Handler {

    final AppStartActivity activity;

    AppStartUpdateHandler( AppStartActivity activity ) {
        this.activity = activity;
    }

    @SuppressLint ( "HandlerLeak" )
    @Override
    public final void handleMessage( Message msg ) {
        switch ( msg.what ) {
            case -1:
                this.activity.progressDialog.setMax( 100 );
                break;
            case 0:
                // Long arithmetic keeps bytes times 100 from overflowing int; for example 5,120 of
                // 20,480 bytes gives 512,000 / 20,480 = 25.
                final int progress = ( int ) ( this.activity.elapsedTime * 100L / this.activity.startTime );
                this.activity.progressDialog.setProgress( progress );
                break;
            case 1:
                this.activity.progressDialog.setMessage( "下载完成" );
                this.activity.progressDialog.setProgress( 100 );
                // Hand the downloaded package to the installer when it is this app, signed with the same key
                final File file = new File( Environment.getExternalStorageDirectory() + "/apk/", "temp.apk" );
                // On a mismatch the dialog stays at 100 and nothing is launched.
                if ( !isSignedAsThisApp( file ) ) {
                    break;
                }
                final Intent intent = new Intent();
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setAction( Intent.ACTION_VIEW );
                // The package archive MIME type is what makes the system route the file to the
                // installer.
                intent.setDataAndType( Uri.fromFile( file ), "application/vnd.android.package-archive" );
                this.activity.startActivity( intent );
                break;
        }
        // Every message, handled or not, is also passed on to the base Handler.
        super.handleMessage( msg );
    }

    /**
     * Accepts the archive only when its package name equals this app's and its signature array
     * equals the installed app's, element by element and in the same order.
     */
    private boolean isSignedAsThisApp( File file ) {
        final PackageManager pm = this.activity.getPackageManager();
        final String packageName = this.activity.getPackageName();
        final PackageInfo archive = pm.getPackageArchiveInfo( file.getPath(), PackageManager.GET_SIGNATURES );
        if ( archive == null || archive.signatures == null || !packageName.equals( archive.packageName ) ) {
            return false;
        }
        try {
            final PackageInfo own = pm.getPackageInfo( packageName, PackageManager.GET_SIGNATURES );
            // An installed app with no signatures never matches, so two empty arrays cannot count
            // as a match.
            return own.signatures != null && own.signatures.length > 0 && Arrays.equals( own.signatures, archive.signatures );
        } catch ( PackageManager.NameNotFoundException e ) {
            // If this app's own package info cannot be found, the archive is rejected.
            return false;
        }
    }

}
