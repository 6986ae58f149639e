/*
 * Sends Volley requests through one lazily created RequestQueue and reports each outcome to the
 * single ResultListener set on the shared instance. Form posts report under code 9003 and
 * multipart uploads under 8019. A failure arrives as HttpRequester.FAILURE under the same code.
 */
package com.dradaro.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dradaro.image2.JsonPostRequest;
import com.dradaro.image2.MultipartStringRequest;

import java.util.List;
import java.util.Map;

/**
 * Volley请求：表单POST（应答9003）与多文件上传（应答8019）
 */
public final class RequestManager {

    private static RequestManager instance;

    /**
     * Static and built from the application context, so it holds no Activity.
     */
    private static RequestQueue queue;

    /**
     * One listener serves all requests; a new listener also receives results of requests still in
     * flight, and null discards them.
     */
    ResultListener listener;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public final void setListener(final ResultListener listener) {
        this.listener = listener;
    }

    private static synchronized RequestQueue getQueue(final Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * 表单POST，应答以9003交给listener
     */
    public final void post(final Context context, final String url, final Map params) {
        getQueue(context).add(new JsonPostRequest(url, new RequestManagerResponseListener(this, 9003),
                new RequestManagerErrorListener(this, 9003), params));
    }

    /**
     * 参数加文件的multipart上传，应答以8019交给listener
     */
    public final void sendListRequest(final List files, final Context context, final String url, final Map params) {
        // The error listener is passed before the response listener here, while JsonPostRequest
        // takes the response listener first.
        getQueue(context).add(new MultipartStringRequest(url, new RequestManagerErrorListener(this, 8019),
                new RequestManagerResponseListener(this, 8019), files, params));
    }
}
