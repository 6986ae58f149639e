/*
 * Passes a successful Volley response to the manager's current listener as text, so JSON and
 * String responses look alike.
 */
package com.dradaro.net;

import com.android.volley.Response;

/**
 * 把Volley应答（JSONObject或String）以文本交给RequestManager的listener
 */
final class RequestManagerResponseListener implements Response.Listener {
    final RequestManager manager;
    private final int requestCode;

    RequestManagerResponseListener(final RequestManager manager, final int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(final Object response) {
        if (manager.listener != null) {
            // A null listener at arrival time drops the result.
            manager.listener.onResult(requestCode, response.toString());
        }
    }
}
