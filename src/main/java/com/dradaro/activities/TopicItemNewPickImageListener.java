/*
 * Click handler that opens the system image picker over external media images.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class TopicItemNewPickImageListener implements View.OnClickListener {

    final TopicItemNewActivity activity;

    TopicItemNewPickImageListener( TopicItemNewActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        final Intent intent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
        // Request code 101 identifies this pick when its result returns to the activity.
        this.activity.startActivityForResult( intent, 101 );
    }

}
