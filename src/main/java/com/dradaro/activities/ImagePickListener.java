package com.dradaro.activities;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens an image picker on external storage; the result returns with request code 101.
 */
final class ImagePickListener implements android.view.View.OnClickListener {
    final MessageItemNewActivity activity;

    ImagePickListener(MessageItemNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 101);
    }
}
