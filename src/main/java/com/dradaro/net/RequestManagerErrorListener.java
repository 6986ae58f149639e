/*
 * Turns a failed Volley request into the same FAILURE JSON text that HttpRequester uses, so
 * listeners parse one shape for both kinds of error.
 */
package com.dradaro.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求失败时把FAILURE交给RequestManager的listener
 */
final class RequestManagerErrorListener implements Response.ErrorListener {
    final RequestManager manager;
    private final int requestCode;

    RequestManagerErrorListener(final RequestManager manager, final int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        error.printStackTrace();
        // The listener is read when the failure arrives, not when the request was made.
        if (manager.listener != null) {
            manager.listener.onResult(requestCode, HttpRequester.FAILURE);
        }
    }
}
