package com.dradaro.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.dradaro.R;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ImageLoaderHelper {
	protected static boolean initialized = false;
	protected d_2 imageLoader = d_2.a();
	private c_2 displayOptions;
	int defaultImage = R.drawable.def_course;
	
	public ImageLoaderHelper(Context context){
		if (!initialized) {
			imageLoader.a(
					new e_2.a(context).h());
			initialized = true;
		}
	}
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
	public final void displayImage(ImageView imgView, String imgUrl) {
		if (URLUtil.isHttpUrl(imgUrl)) {
			displayOptions = new c_2.a()
			.a(R.drawable.image_loading)
			.b(R.drawable.image_loading_fail)
			.c(R.drawable.image_loading_fail)
			.a()
			.b()
			.c()
			.a(Bitmap.Config.RGB_565)
			.d();
			imageLoader.a(imgUrl, imgView, displayOptions,  new com.b.a.b.f.c());
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;

			Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, opts);
			imgView.setImageBitmap(bitmap);
		}
	}
	public final void displayAvatar(ImageView imgView, String imgUrl) {
		if (URLUtil.isHttpUrl(imgUrl)) {
			displayOptions = new c_2.a()
			.a(R.drawable.user_default_avatar)
			.b(R.drawable.user_default_avatar)
			.c(R.drawable.user_default_avatar)
			.a()
			.b()
			.c()
			.a(Bitmap.Config.RGB_565)
			.d();
			imageLoader.a(imgUrl, imgView, displayOptions,  new com.b.a.b.f.c());
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, opts);
			imgView.setImageBitmap(bitmap);
		}
	}
	public final void displayCourseImage(ImageView imgView, String imgUrl) {
		if (URLUtil.isHttpUrl(imgUrl)) {
			displayOptions = new c_2.a()
			.a(R.drawable.image_loading)
			.b(R.drawable.def_course)
			.c(R.drawable.def_course)
			.a()
			.b()
			.c()
			.a(Bitmap.Config.RGB_565)
			.d();
			imageLoader.a(imgUrl, imgView, displayOptions,  new com.b.a.b.f.c());
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;

			Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, opts);
			imgView.setImageBitmap(bitmap);
		}
	}
}
