/*
 * Loads the HTML given at construction into the gate exam web view as UTF-8 text/html under a
 * fixed base URL, with no history URL.
 */
package com.dradaro.activities;

final class ExamGateWebLoadDataRunnable implements Runnable {
    final ExamGateWebActivity.Contact contact;
    private final String html;

    ExamGateWebLoadDataRunnable(ExamGateWebActivity.Contact contact,
            String html) {
        this.contact = contact;
        this.html = html;
    }

    @Override
    public final void run() {
        contact.activity.webView.loadDataWithBaseURL("http://www.exam-portal.example",
                html, "text/html", "utf-8", null);
    }
}
