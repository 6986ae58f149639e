package com.lanvalio.update.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class PackageValidator {

  /**
   * True when the file at path can be read and its MD5 (hex) equals md5, case ignored.
   */
  public static boolean isValid(String path, String md5) {
    try (InputStream in = new FileInputStream(path)) {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        digest.update(buffer, 0, n);
      }
      StringBuilder hex = new StringBuilder();
      for (byte b : digest.digest()) {
        // & 0xff keeps the byte positive, so -1 gives ff, not ffffffff. %02x pads 15 to 0f.
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString().equalsIgnoreCase(md5);
    } catch (Exception e) {
      return false;
    }
  }
}
