/*
 * Delivers one request's result to the requester's callback on the main thread.
 */
package com.dradaro.net;

/**
 * 在主线程把应答交给回调
 */
final class HttpResultRunnable implements Runnable {
    final HttpRequester requester;
    private final String result;
    private final int requestCode;

    HttpResultRunnable(final HttpRequester requester, final String result, final int requestCode) {
        this.requester = requester;
        this.result = result;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        // A null callback means the Context was not a ResultCallback, and the result is discarded.
        if (requester.callback != null) {
            requester.callback.onResult(result, requestCode);
        }
    }
}
