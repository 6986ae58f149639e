package com.dradaro.wankechat.utils;

import com.android.volley.k;
import com.android.volley.m;
import com.android.volley.n;
import com.android.volley.q;
import com.android.volley.toolbox.h;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST whose parameters are form-encoded by the base class through getParams, and whose response
 * is parsed as JSON.
 */
public class NormalPostRequest extends n {
    private q.b mListener;
    private Map mMap;
    
    /**
     * @param url 服务器地址
     * @param listener 成功回调
     * @param errorListener 错误回调
     * @param map post请求的参数
     */
    public NormalPostRequest(String url, q.b listener,q.a errorListener, Map map) {
        super( 1, url, errorListener);
        mListener = listener;
        mMap=map;
    }

    @Override
    protected Map getParams() throws com.android.volley.a {
        // A null map sends no body parameters.
        return mMap;
    }

    @Override
    protected void deliverResponse(Object response) {
        deliverResponse((JSONObject) response);
    }

    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    /**
     * Invalid charset or non-JSON bodies become parse errors routed to the error listener rather
     * than thrown.
     */
    @Override
    protected q parseNetworkResponse(k response) {
        try {
            String jsonString = new String(response.b, h.a(response.c));
            return q.a(new JSONObject(jsonString),h.a(response));
        } catch (UnsupportedEncodingException e) {
            return q.a(new m(e));
        } catch (JSONException je) {
            return q.a(new m(je));
        }
    }
}
