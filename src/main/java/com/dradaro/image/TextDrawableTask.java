/*
 * Loads an image in the background and puts it into a ScaledDrawable placeholder shown inside a
 * TextView. doInBackground resolves the URL through BitmapCache. On a miss it downloads http URLs
 * and saves them before reading them back, and loads anything else as a file path. onPostExecute
 * swaps the placeholder's drawable when one was found and re-sets the text, so the view redraws.
 * Each task starts with its own empty cache map.
 */
package com.dradaro.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.dradaro.util.CommonUtil;
import com.dradaro.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class TextDrawableTask extends AsyncTask {
	private HashMap cache;
	private TextView textView;
	private String url = "";
	private ScaledDrawable placeholder;

	public TextDrawableTask(TextView textView, ScaledDrawable placeholder) {
		this.cache = new HashMap();
		this.textView = textView;
		this.placeholder = placeholder;
	}

	private Drawable loadDrawable(String... strings) {
		Drawable obj = null;
		url = strings[0];
		if (CommonUtil.isEmpty(url)) {
			// An empty url yields null, which leaves the placeholder's image in place.
			obj = null;
		} else {
			try {
				CommonUtil.md5(url);
				obj = BitmapCache.loadDrawable(cache, url);
				if (obj == null) {
					if (URLUtil.isHttpUrl(url) == true) {

						URL imageUrl = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) imageUrl
								.openConnection();
						conn.setDoInput(true);
						conn.connect();
						Logger.log(url);
						// The length is -1 when the server sends no Content-Length; it is passed
						// to saveToFile either way.
						int length = conn.getContentLength();

						InputStream is = conn.getInputStream();

						BitmapCache.saveToFile(is, length, url);
						is.close();
						// After saving, the drawable is read back through the same cache call that
						// missed before.
						obj = BitmapCache.loadDrawable(cache, url);
					} else {
						obj = Drawable.createFromPath(url);
					}
				}
			} catch (Exception ex) {
				// Any failure yields null, which leaves the placeholder's image in place.
				obj = null;
			}
		}
		return obj;
	}

	protected final Object doInBackground(Object... strings) {
		Drawable attachment = loadDrawable((String) strings[0]);
		return attachment;
	}

	protected final void onPostExecute(Object object) {
		Drawable she = (Drawable) object;
		if (she != null) {
			// A null result keeps the placeholder's current image.
			placeholder.setDrawable(she);
		}
		// Re-setting the same text makes the TextView lay out and draw again, so the placeholder
		// shows its new drawable.
		textView.setText(textView.getText());
	}

}
