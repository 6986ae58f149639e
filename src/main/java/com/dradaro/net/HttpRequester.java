/*
 * Sends asynchronous HTTP requests: postForm and get build an Apache request and hand it to
 * TaskExecutor as an HttpRequestTask. The result comes back on the main thread through
 * HttpResultRunnable to the Context's ResultCallback. The requestCode given by the caller travels
 * unchanged to onResult, so one callback can tell requests apart.
 */
package com.dradaro.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradaro.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 异步HTTP请求，应答在主线程交给Context的ResultCallback
 */
public final class HttpRequester {

    /**
     * 请求应答回调，requestCode区分请求
     */
    public interface ResultCallback {
        void onResult(String result, int requestCode);
    }

    /**
     * 请求失败时交给回调的应答，与服务器的错误应答同形
     */
    static final String FAILURE = "{\"code\":-1,\"result\":\"网络错误，请稍后再试\"}";

    /**
     * 短信验证token，不为空时作为参数token发送
     */
    public String token;

    /**
     * Null when the Context does not implement ResultCallback; results are then dropped.
     */
    final ResultCallback callback;

    /**
     * Bound to the main looper, so results reach the callback on the UI thread whichever thread
     * started the request.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param context 实现ResultCallback的Context，可为null（不回调）
     */
    public HttpRequester(final Context context) {
        callback = context instanceof ResultCallback ? (ResultCallback) context : null;
    }

    /**
     * UTF-8表单POST
     */
    public final void postForm(final String url, final List params, final int requestCode) {
        try {
            // Copies params so adding the token leaves the caller's list untouched; a null params
            // list throws here and ends in the FAILURE path below.
            List pairs = new ArrayList(params);
            if (token != null) {
                // The token is read when the request is built, so setting it later affects only
                // later requests.
                pairs.add(new BasicNameValuePair("token", token));
            }
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            TaskExecutor.execute(new HttpRequestTask(this, post, requestCode));
        } catch (Exception e) {
            e.printStackTrace();
            // An encoding or submission failure still produces one FAILURE result through the same
            // main-thread path.
            handler.post(new HttpResultRunnable(this, FAILURE, requestCode));
        }
    }

    /**
     * GET请求，应答以1023返回
     */
    public final void get(final String url) {
        try {
            // Every GET uses requestCode 1023, so two GETs in flight cannot be told apart by code.
            TaskExecutor.execute(new HttpRequestTask(this, new HttpGet(url), 1023));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new HttpResultRunnable(this, FAILURE, 1023));
        }
    }
}
