/*
 * Runs one prepared request on a worker thread and posts exactly one result back to the main
 * thread through the requester's Handler. That result is the response body on status 200 and
 * HttpRequester.FAILURE for any other status or exception.
 */
package com.dradaro.net;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * 在工作线程执行请求，把应答（失败时为FAILURE）投递到主线程
 */
final class HttpRequestTask implements Runnable {
    final HttpRequester requester;
    private final HttpUriRequest request;
    private final int requestCode;

    HttpRequestTask(final HttpRequester requester, final HttpUriRequest request, final int requestCode) {
        this.requester = requester;
        this.request = request;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        // Starts as FAILURE so every path that does not reach a 200 keeps the failure text.
        String result = HttpRequester.FAILURE;
        try {
            HttpResponse response = HttpClientHolder.getHttpClient().execute(request);
            // The body is read before the status check, which fully consumes the entity; on a
            // non-200 status that body is discarded.
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so even an exception still yields one callback.
        requester.handler.post(new HttpResultRunnable(requester, result, requestCode));
    }
}
