/*
 * Background job that downloads a package over HTTP into temp.apk in the apk folder on external
 * storage. It records the total and received byte counts on the activity and posts a progress code
 * at each stage.
 */
package com.dradaro.activities;

import android.os.Environment;

import com.dradaro.config.Flags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class AppStartDownloadTask implements Runnable {

    final AppStartActivity activity;

    AppStartDownloadTask( AppStartActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String url = "http://app.example:8090/webapp" + Flags.tag;
        try {
            final URL urlObject = new URL( url );
            final HttpURLConnection urlConn = ( HttpURLConnection ) urlObject.openConnection();
            final InputStream is = urlConn.getInputStream();
            // The content length is kept in startTime as the divisor for the percentage.
            this.activity.startTime = urlConn.getContentLength();
            final String path = Environment.getExternalStorageDirectory() + "/apk/";
            File file = new File( path );
            if ( !file.exists() ) {
                file.mkdirs();
            }
            file = new File( path, "temp.apk" );

            final FileOutputStream fos = new FileOutputStream( file );
            final byte[] buffer = new byte[10 * 1024];
            int ch = 0;
            // Reset before the first message so progress starts from zero on a second run too.
            this.activity.elapsedTime = 0L;
            // The codes -1, 0 and 1 match the cases in AppStartUpdateHandler: set up, one chunk
            // read, finished.
            this.activity.postMessage( -1 );
            while ( ( ch = is.read( buffer ) ) != -1 ) {
                fos.write( buffer, 0, ch );
                this.activity.elapsedTime += ch;
                this.activity.postMessage( 0 );
            }
            is.close();
            fos.flush();
            fos.close();
            this.activity.postMessage( 1 );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

}
