/*
 * Lazily builds one pooled Apache HttpClient and returns that same instance to every caller.
 * HttpRequestTask runs each request through it on worker threads. Creation happens under the class
 * lock, so concurrent first calls still build only one client.
 */
package com.dradaro.net;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 全应用共用的线程安全HttpClient
 */
public final class HttpClientHolder {

    /**
     * Null until the first getHttpClient call and never reset after that.
     */
    private static HttpClient httpClient;

    /**
     * 获取共用的HttpClient（连接池，可多线程同时使用）
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            // 只注册http：服务器地址均为http
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
            // Only the http scheme is registered, so an https URL makes execute throw, and
            // HttpRequestTask reports that as FAILURE.
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
            // Caps connections at 20 overall and 10 per route, so an eleventh simultaneous request
            // to one server waits for a free connection.
            manager.setMaxTotal(20);
            manager.setDefaultMaxPerRoute(10);
            // Connecting may take 10 s and each read 30 s; past that, execute throws instead of
            // blocking.
            RequestConfig config = RequestConfig.custom().setConnectTimeout(10000)
                    .setSocketTimeout(30000).build();
            httpClient = HttpClients.custom().setConnectionManager(manager)
                    .setDefaultRequestConfig(config).build();
        }
        return httpClient;
    }
}
