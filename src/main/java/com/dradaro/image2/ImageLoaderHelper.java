/*
 * Loads images into ImageViews and saves bitmaps as JPEG files. Remote http images go through the
 * Universal Image Loader singleton, which the first helper constructed initializes once for all
 * helpers. Other strings are decoded as local file paths at reduced size. The three display
 * methods differ only in their placeholder drawables, and each one rebuilds the shared
 * displayOptions field before loading.
 */
package com.dradaro.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.dradaro.R;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ImageLoaderHelper {
	/**
	 * Static, so the singleton's init runs once however many helpers are created, and the first
	 * context's configuration applies.
	 */
	protected static boolean initialized = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	int defaultImage = R.drawable.def_course;
	
	public ImageLoaderHelper(Context context){
		if (!initialized) {
			imageLoader.init(
					new ImageLoaderConfiguration.Builder(context).build());
			initialized = true;
		}
	}
	/**
	 * Compresses the bitmap to JPEG at quality 100. Above 500 KB it compresses again at a quality
	 * scaled to aim near 500 KB, e.g. 2,048,000 bytes gives 500/2048000*1024*100 = 25. Write
	 * errors are only printed, and the in-memory stream is returned in either case.
	 */
	public static ByteArrayOutputStream saveBitmapToFile(Bitmap bitmap,File file) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		Logger.log((os.toByteArray().length / 1024) + "源●▽●");
		if (os.toByteArray().length / 1024 > 500) {
			// quality that brings the image down to about 500 KB
			int i = (int) (500.0 / os.toByteArray().length * 1024.0 * 100.0);
			os.reset();
			Logger.log(i + "比●▽●");
			bitmap.compress(Bitmap.CompressFormat.JPEG, i, os);
		}
	
	    //把图片转化为流并写入文件中
	    try {
	        FileOutputStream fos = new FileOutputStream(file);
	        os.writeTo(fos);
	        fos.flush();
	        fos.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		return os;
	}
	/**
	 * True when the lower-cased name ends with gif, jpg, jpeg, bmp or png, e.g. "PHOTO.JPG"; input
	 * that CommonUtil.isEmpty accepts gives false.
	 */
	public static boolean isImageFile(String imgUrl) {
		boolean result = false;

		if (!CommonUtil.isEmpty(imgUrl)) {
			String str = imgUrl.toLowerCase();

			if (str.endsWith("gif") || str.endsWith("jpg")
					|| str.endsWith("jpeg") || str.endsWith("bmp")
					|| str.endsWith("png")) {
				result = true;
			}
		}

		return result;
	}
	/**
	 * URLUtil.isHttpUrl sends only http: URLs to the loader, which uses memory and disk caching,
	 * EXIF orientation and RGB_565 bitmaps; any other string is read as a file path.
	 */
	public final void displayImage(ImageView imgView, String imgUrl) {
		if (URLUtil.isHttpUrl(imgUrl)) {
			displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_loading)
			.showImageForEmptyUri(R.drawable.image_loading_fail)
			.showImageOnFail(R.drawable.image_loading_fail)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			imageLoader.displayImage(imgUrl, imgView, displayOptions,  new SimpleImageLoadingListener());
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// inSampleSize 4 decodes at a quarter of each dimension, one sixteenth of the pixels;
			// a failed decode gives null, which clears the view.
			opts.inSampleSize = 4;

			Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, opts);
			imgView.setImageBitmap(bitmap);
		}
	}
	/**
	 * Same flow as displayImage, with the default avatar shown while loading, for an empty URI and
	 * on failure.
	 */
	public final void displayAvatar(ImageView imgView, String imgUrl) {
		if (URLUtil.isHttpUrl(imgUrl)) {
			displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.user_default_avatar)
			.showImageForEmptyUri(R.drawable.user_default_avatar)
			.showImageOnFail(R.drawable.user_default_avatar)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			imageLoader.displayImage(imgUrl, imgView, displayOptions,  new SimpleImageLoadingListener());
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, opts);
			imgView.setImageBitmap(bitmap);
		}
	}
	/**
	 * Same flow as displayImage, showing the loading image while fetching and the default course
	 * image for an empty URI or on failure.
	 */
	public final void displayCourseImage(ImageView imgView, String imgUrl) {
		if (URLUtil.isHttpUrl(imgUrl)) {
			displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_loading)
			.showImageForEmptyUri(R.drawable.def_course)
			.showImageOnFail(R.drawable.def_course)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			imageLoader.displayImage(imgUrl, imgView, displayOptions,  new SimpleImageLoadingListener());
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;

			Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, opts);
			imgView.setImageBitmap(bitmap);
		}
	}
}
