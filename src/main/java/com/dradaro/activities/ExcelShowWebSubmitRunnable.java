package com.dradaro.activities;

/**
 * Submits the answers on the UI thread; the page's script calls the bridge on the WebView's own thread.
 */
final class ExcelShowWebSubmitRunnable implements Runnable {
    final ExcelShowWebActivity activity;

    ExcelShowWebSubmitRunnable(ExcelShowWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Must run on the UI thread; the bridge should post this rather than call it.
        activity.submitAnswers();
    }
}
