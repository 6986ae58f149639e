/*
 * Replaces the gate web view's content with the given HTML, resolving relative references against
 * the fixed base URL, just as the load runnable does.
 */
package com.dradaro.activities;

final class ExamGateWebReloadDataRunnable implements Runnable {
    final ExamGateWebActivity.Contact contact;
    private final String html;

    ExamGateWebReloadDataRunnable(ExamGateWebActivity.Contact contact,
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
