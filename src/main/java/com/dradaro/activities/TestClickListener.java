/*
 * Holds the test activity, but its onClick is empty, so clicks on its view do nothing.
 */
package com.dradaro.activities;

import android.view.View;

final class TestClickListener implements android.view.View.OnClickListener {
    final InteractTestActivity activity;

    TestClickListener(InteractTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    }
}
