package com.dradaro.activities;

/**
 * Submits the exam on the UI thread; the page's script calls the bridge on the WebView's own thread.
 */
final class ExamGateWebSubmitRunnable implements Runnable {
    final ExamGateWebActivity activity;

    ExamGateWebSubmitRunnable(ExamGateWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Must run on the UI thread; the bridge should post this rather than call it.
        activity.submitExam();
    }
}
