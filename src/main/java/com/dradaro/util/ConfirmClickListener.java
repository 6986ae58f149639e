/*
 * Dialog button handler that opens the system wireless settings from the Activity given at
 * construction, whichever dialog or button fired it.
 */
package com.dradaro.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 网络不可用时“确定”：打开无线和网络设置
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ConfirmClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
