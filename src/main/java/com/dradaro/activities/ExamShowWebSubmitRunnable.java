package com.dradaro.activities;

/**
 * Submits the exam on the UI thread; the page's script calls the bridge on the WebView's own thread.
 */
final class ExamShowWebSubmitRunnable implements Runnable {
    final ExamShowWebActivity activity;

    ExamShowWebSubmitRunnable(ExamShowWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Must run on the UI thread; the bridge should post this rather than call it.
        activity.submitExam();
    }
}
