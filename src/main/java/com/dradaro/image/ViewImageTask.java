/*
 * Loads a bitmap for a View whose tag holds an image URL or file path. The result is reported to
 * an ImageCallback on the UI thread. The background step asks BitmapCache first. On a miss it
 * downloads http URLs and saves them before reading them back, or decodes a local file and
 * converts it to a bitmap. onPostExecute calls onSuccess with the tag's URL when a bitmap came
 * back, and onFailure otherwise.
 */
package com.dradaro.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.URLUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class ViewImageTask extends AsyncTask {

	public interface ImageCallback {

		public void onSuccess(String url, Bitmap myBitmap);

		public void onFailure(String url);

	}

	private ImageCallback callback;
	private Context context2;
	private HashMap cache;
	private View context;
	private String imageUrl = "";

	public ViewImageTask(Context context, Object obj) {
		this.context2 = context;
		this.cache = new HashMap();
		try {
			// If obj is not an ImageCallback, the cast failure is only printed and callback stays
			// null.
			this.callback = (ImageCallback) obj;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private Bitmap loadBitmap(View... object1) {
		Bitmap obj = null;
		View target = object1[0];
		context = target;
		// A view with no tag yields null, so onFailure receives the initial empty imageUrl.
		if (target.getTag() != null) {
			// The tag must be a String; any other type throws here, outside the try.
			imageUrl = (String) target.getTag();
			BitmapCache bc = new BitmapCache(cache, this.context2);
			try {
				obj = bc.getBitmap(imageUrl);
				if (obj == null) {
					if (URLUtil.isHttpUrl(target.getTag().toString()) == true) {
						URL url = new URL(target.getTag().toString());
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setDoInput(true);
						conn.connect();

						int length = conn.getContentLength();

						InputStream is = conn.getInputStream();
						BitmapCache.saveToFile(is, length, imageUrl);
						is.close();
						// The bitmap is read back through the same BitmapCache after the download
						// is saved.
						obj = bc.getBitmap(imageUrl);
					} else {
						obj = BitmapCache.drawableToBitmap(Drawable
								.createFromPath(target.getTag().toString()));
					}
				}
			} catch (Exception ex) {
				// a failed load leaves the result as it is
			}
		}
		return obj;
	}

	protected final Object doInBackground(Object... object1) {
		Bitmap bitmap = loadBitmap((View) object1[0]);
		return bitmap;
	}

	protected final void onPostExecute(Object object) {
		Bitmap myBitmap = (Bitmap) object;
		if (myBitmap != null) {
			// imageUrl is the tag read in the background step, so callers can match the result to
			// their view.
			callback.onSuccess(imageUrl, myBitmap);
		} else {
			callback.onFailure(imageUrl);
		}
	}
}
