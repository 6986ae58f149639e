/*
 * Loads the stored HTML into the activity's web view as UTF-8 text/html under a fixed base URL.
 */
package com.dradaro.activities;

final class ExamShowWebLoadDataRunnable implements Runnable {
    final ExamShowWebActivity activity;
    private final String html;

    ExamShowWebLoadDataRunnable(ExamShowWebActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    @Override
    public final void run() {
        activity.webView.loadDataWithBaseURL("http://www.exam-portal.example", html, "text/html", "utf-8", null);
    }
}
