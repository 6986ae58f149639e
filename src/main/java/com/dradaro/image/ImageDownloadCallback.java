package com.dradaro.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into the view, unless the view was rebound to another url meanwhile.
 * A failure leaves the view as it is.
 */
final class ImageDownloadCallback implements ViewImageTask.ImageCallback {

	final View view;

	ImageDownloadCallback(View view) {
		this.view = view;
	}

	@Override
	public final void onSuccess(String url, Bitmap myBitmap) {
		// A recycled view carries a newer url as its tag, so a late result is dropped. A null tag
		// never matches.
		if (url.equals(view.getTag())) {
			((ImageView) view).setImageBitmap(myBitmap);
		}
	}

	@Override
	public final void onFailure(String url) {
	}
}
