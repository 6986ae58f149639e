/*
 * Provides two image helpers. cropImage asks the system crop screen for a square 150×150 bitmap,
 * and saveBitmap writes a bitmap to a file as PNG.
 */
package com.dradaro.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：系统裁剪、保存位图
 */
public final class ImageUtil {

    /**
     * 用系统裁剪界面把图片裁成正方形，结果（extras的"data"位图）以请求码12003返回
     */
    public static void cropImage(final Activity activity, final Uri uri) {
        // The caller's onActivityResult must handle code 12003 and read the bitmap from the "data"
        // extra, because return-data is true.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 12003);
    }

    /**
     * 以PNG保存位图到文件
     */
    public static void saveBitmap(final Bitmap bitmap, final File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
