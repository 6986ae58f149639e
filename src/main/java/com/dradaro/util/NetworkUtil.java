/*
 * checkNetworkWithDialog returns whether the active network reports itself available; when it does
 * not, it shows an alert whose neutral button opens the login screen through LoginDialogListener.
 * isNetworkConnected returns true only when an active network exists and the Wi-Fi network's state
 * is CONNECTED, so a mobile-only connection gives false. Both methods return false if anything
 * throws.
 */
package com.dradaro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态监测工具<BR/>
 * 通常用来查询用户的网络是否打开了GPRS、Wifi等
 */
public final class NetworkUtil {
    /**
     * 检查Network的当前状态，不可用时弹出提示框
     * @param activity 取得相关资源
     * @return true表示网络可用             
     */
    public static boolean checkNetworkWithDialog(final Activity activity) {
        boolean netState = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) 
                    activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            // No active network leaves netState false; getActiveNetworkInfo is called again to
            // read availability.
            if (connectivity.getActiveNetworkInfo() != null) {
                netState = connectivity.getActiveNetworkInfo().isAvailable();
            }

            if (!netState) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("没有可用的网络").setMessage("请开启GPRS或WIFI网络连接");
                dialog.setPositiveButton("确定", new ConfirmClickListener(activity));
                dialog.setNeutralButton("取消", new LoginDialogListener(activity)).create();
                // show() on the builder creates and displays the dialog.
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return netState;
    }
    
    /**
     * 用来判断是否连接到Wifi
     * @param context
     * @return true：已连入Wifi
     */
    public static boolean isNetworkConnected(final Context context) {
        boolean connected = false;
        try {
            ConnectivityManager conn = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn.getActiveNetworkInfo() == null) {
                connected = false;
            } else {
                // getNetworkInfo can return null on devices without Wi-Fi; the resulting exception
                // is caught, and the result stays false.
                NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // 判断Wifi是否连接
                connected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return connected;
    }
}
