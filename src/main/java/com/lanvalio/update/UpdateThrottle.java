/*
 * Time-based UpdatePolicy that allows an update check once more than a day has passed since
 * markUpdated last stored the time in default SharedPreferences.
 */
package com.lanvalio.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class UpdateThrottle implements UpdatePolicy {
  private Context context;
  private long intervalMillis;

  public UpdateThrottle(Context context) {
    this.context = context;
    // 86,400,000 ms, one day.
    this.intervalMillis = 1000 * 60 * 60 * 24;

  }

  @Override
  public final boolean shouldUpdate() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    long last = prefs.getLong("IM_HOTPATH_UPDATE_TIME", 0);
    // With nothing stored, last is 0, so the first check always passes; because the test is
    // strictly greater, a check exactly one day later still returns false.
    return (System.currentTimeMillis() - last) > intervalMillis;
  }

  @Override
  public final void markUpdated() {
    SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pres.edit();
    editor.putLong("IM_HOTPATH_UPDATE_TIME", System.currentTimeMillis());
    editor.commit();
   
  }


}
