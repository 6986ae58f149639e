/*
 * Receives RequestManager outcomes: the request code first, then the response or FAILURE text.
 */
package com.dradaro.net;

/**
 * RequestManager的应答回调
 */
public interface ResultListener {
    void onResult(int requestCode, String result);
}
