/*
 * Encodes a non-empty string as an 800 by 800 QR code Bitmap, black modules on white, and returns
 * null for a null or empty string or when encoding fails.
 */
package com.dradaro.wankechat.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

  public static final int QR_WIDTH = 800;// 二维码图片宽度
  public static final int QR_HEIGHT = 800;// 二维码图片高度

  public static Bitmap createQRImage(String url, Context con) {

    try {
      // 判断URL合法性
      if (url == null || "".equals(url) || url.length() < 1) {
        return null;
      }
      Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
      // UTF-8 hint so non-ASCII text is encoded as UTF-8 bytes.
      hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

      // 生成二维矩阵
      BitMatrix bitMatrix = new QRCodeWriter().encode(url,
          BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

      // 二维矩阵转为一维像素数组,也就是一直横着排了
      int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
      for (int y = 0; y < QR_HEIGHT; y++) {
        for (int x = 0; x < QR_WIDTH; x++) {
          if (bitMatrix.get(x, y)) {
            // Row-major index: x = 3, y = 2 lands at 2 * 800 + 3 = 1603; set bits become opaque
            // black, clear bits opaque white.
            pixels[y * QR_WIDTH + x] = 0xff000000;
          } else {
            pixels[y * QR_WIDTH + x] = 0xffffffff;
          }
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
          Bitmap.Config.ARGB_8888);
      // 通过像素数组生成bitmap
      bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
      return bitmap;
    } catch (WriterException e) {
      e.printStackTrace();
    }
    return null;
  }
}
