/*
 * Click handler that closes the topic detail screen.
 */
package com.dradaro.activities;

import android.view.View;

final class TopicItemBackListener implements View.OnClickListener {

    final TopicItemActivity activity;

    TopicItemBackListener( TopicItemActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        this.activity.finish();
    }

}
