/*
 * Checks in the background whether a TCP connection to a host opens within 3 seconds. On success
 * it stores the url given to the constructor in AppState.reachableInnerServerUrl on the main
 * thread. A failed check leaves the stored value unchanged.
 */
package com.dradaro.net;

import android.content.Context;
import android.os.AsyncTask;

import com.dradaro.config.AppState;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 检测内网服务器能否连通，连通时记为当前服务器线路（AppState.reachableInnerServerUrl）
 */
public final class PingTask extends AsyncTask {

    private final String url;

    /**
     * @param url 内网服务器地址，连通时记下
     */
    public PingTask(final Context context, final String url) {
        this.url = url;
    }

    /**
     * @param hosts hosts[0]为"主机"或"主机:端口"
     */
    @Override
    protected final Object doInBackground(final Object... hosts) {
        // execute must be given at least one String argument.
        String host = (String) hosts[0];
        int port = 80;
        int colon = host.indexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        Socket socket = new Socket();
        try {
            // An unresolvable host or a timeout throws IOException and is reported as unreachable.
            socket.connect(new InetSocketAddress(host, port), 3000);
            socket.close();
            return Boolean.TRUE;
        } catch (IOException e) {
            return Boolean.FALSE;
        }
    }

    @Override
    protected final void onPostExecute(final Object reachable) {
        // Only TRUE writes the url.
        if (((Boolean) reachable).booleanValue()) {
            AppState.reachableInnerServerUrl = url;
        }
    }
}
