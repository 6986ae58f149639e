/*
 * Calls openMainScreen on the held start activity each time it runs, and keeps no other state.
 */
package com.dradaro.activities;

final class AppStartRunnable implements Runnable {
    final AppStartActivity activity;

    AppStartRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.openMainScreen();
    }
}
