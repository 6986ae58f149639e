/*
 * Parses a JSON update response into an UpdateInfo. parse returns 0 when the JSON is read and -1
 * for empty input or a JSON error, so callers check it before using getResult. Only retcode 1
 * requires the url, md5 and patchver keys.
 */
package com.lanvalio.update;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateParser {
  private static final String TAG = UpdateParser.class.getSimpleName();
  private UpdateInfo info;

  public final int parse(byte[] data) {
    int rs = -1;
    if (data != null && data.length > 0) {
      // Decoded with the platform default charset.
      String text = new String(data);
      if (!TextUtils.isEmpty(text)) {
        try {
          JSONObject root = new JSONObject(text);
          info = new UpdateInfo();
          info.retcode = root.getInt("retcode");
          if (info.retcode == 1) {
            info.url = root.getString("url");
            info.md5 = root.getString("md5");
            info.patchVersion = root.getInt("patchver");
          }
          rs = 0;
        } catch (JSONException e) {
          Log.e(TAG, "parser json text:" + text + " ----cause error:" + e.getMessage());
        }
      }

    }
    return rs;
  }

  public final UpdateInfo getResult() {
    return info;
  }

}
