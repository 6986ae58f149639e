/*
 * Swaps the exam web view's content for the supplied HTML under the same fixed base URL and
 * encoding the load runnable uses.
 */
package com.dradaro.activities;

final class ExamShowWebContactReloadDataRunnable implements Runnable {
    final ExamShowWebActivity.Contact contact;
    private final String html;

    ExamShowWebContactReloadDataRunnable(ExamShowWebActivity.Contact contact,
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
