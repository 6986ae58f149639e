package com.dradaro.image;

import android.content.Context;
import android.view.View;

/**
 * Loads the image whose url is the tag of the given ImageView into that view, through
 * ViewImageTask and the image cache.
 */
public final class ImageDownloadTask {

	private Context context;

	public ImageDownloadTask(Context context) {
		this.context = context;
	}

	/**
	 * Only the first view is loaded, as in ViewImageTask.
	 */
	public final void execute(View... views) {
		// An empty array throws ArrayIndexOutOfBoundsException. The cast passes views as the
		// varargs array itself rather than as one element.
		new ViewImageTask(context, new ImageDownloadCallback(views[0])).execute((Object[]) views);
	}
}
