/*
 * Volley POST request whose form fields come from the given map and whose reply is parsed into a
 * JSONObject for the success listener.
 */
package com.dradaro.wankechat.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request {
    private Response.Listener mListener;
    private Map mMap;
    
    /**
     * @param url 服务器地址
     * @param listener 成功回调
     * @param errorListener 错误回调
     * @param map post请求的参数
     */
    public NormalPostRequest(String url, Response.Listener listener,Response.ErrorListener errorListener, Map map) {
        super( 1, url, errorListener);
        mListener = listener;
        mMap=map;
    }

    /**
     * Volley encodes this map as the form body, so it must map String to String.
     */
    @Override
    protected Map getParams() throws AuthFailureError {
        return mMap;
    }

    /**
     * Only JSONObject values reach here, since parseNetworkResponse produces nothing else on
     * success.
     */
    @Override
    protected void deliverResponse(Object response) {
        deliverResponse((JSONObject) response);
    }

    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // A charset or JSON failure becomes a ParseError, so the error listener is called instead
        // of the success one.
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
