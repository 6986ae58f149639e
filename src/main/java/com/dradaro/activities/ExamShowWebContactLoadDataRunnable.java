/*
 * Loads the HTML held by this runnable into the exam web view as UTF-8 text/html, resolving
 * relative references against a fixed base URL.
 */
package com.dradaro.activities;

final class ExamShowWebContactLoadDataRunnable implements Runnable {
    final ExamShowWebActivity.Contact contact;
    private final String html;

    ExamShowWebContactLoadDataRunnable(ExamShowWebActivity.Contact contact,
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
