// Stand-in for the IM SDK (com.alibaba.mobileim): the channel's network state, read from the
// system's connectivity service.
package com.alibaba.mobileim;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class YWChannel {

    private static final YWChannel instance = new YWChannel();

    public static YWChannel getInstance() {
        return instance;
    }

    public NetWorkState getNetWorkState() {
        return new NetWorkState();
    }

    public static class NetWorkState {

        public boolean isNetWorkNull() {
            ConnectivityManager cm = (ConnectivityManager) YWAPI.application
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null || !info.isConnected();
        }
    }
}
