package com.dradaro.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Image cache: a map of soft references by url in memory, and files named md5(url) in
 * AppState.imageDir on storage.
 */
public final class BitmapCache {

	/**
	 * Maps url to a SoftReference of a Drawable, and is shared with loadDrawable and its other
	 * callers.
	 */
	private Map cache;

	public BitmapCache(Map cache, Context context) {
		this.cache = cache;
	}

	/**
	 * The cached image of url, or null when it is neither in memory nor on storage.
	 */
	public final Bitmap getBitmap(String url) {
		Drawable drawable = loadDrawable(cache, url);
		return drawable == null ? null : drawableToBitmap(drawable);
	}

	/**
	 * Looks in the memory map first, then in the file cache; null when not cached.
	 */
	public static Drawable loadDrawable(Map cache, String url) {
		SoftReference ref = (SoftReference) cache.get(url);
		// A reference cleared by the garbage collector falls through to the file cache.
		if (ref != null && ref.get() != null) {
			return (Drawable) ref.get();
		}
		// The file name is md5(url), so saveToFile and loadDrawable always agree on the same file
		// for the same url.
		File file = new File(AppState.imageDir, CommonUtil.md5(url));
		if (!file.exists()) {
			return null;
		}
		Drawable drawable = Drawable.createFromPath(file.getPath());
		// Only decodable files are kept in memory; an undecodable file stays on disk and gives
		// null on every call.
		if (drawable != null) {
			cache.put(url, new SoftReference(drawable));
		}
		return drawable;
	}

	/**
	 * Writes the stream to the file cache entry of url. When length is known and fewer bytes
	 * arrive, the partial file is deleted.
	 */
	public static void saveToFile(InputStream is, int length, String url) throws IOException {
		File dir = new File(AppState.imageDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, CommonUtil.md5(url));
		// An existing entry for the url is overwritten.
		FileOutputStream fos = new FileOutputStream(file);
		int total = 0;
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
			}
		} finally {
			// The stream is closed even when a read throws; the exception then propagates.
			fos.close();
		}
		// A length of 0 or less means the size is unknown, so any file is kept. E.g. with length
		// 5000 and total 3000, the file is deleted.
		if (length > 0 && total < length) {
			file.delete();
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1; the minimum of 1 keeps createBitmap from
		// failing on a zero or negative size.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * A local image file as a Drawable; null when it cannot be decoded.
	 */
	public static Drawable loadDrawableFromFile(String path) {
		return Drawable.createFromPath(path);
	}
}
