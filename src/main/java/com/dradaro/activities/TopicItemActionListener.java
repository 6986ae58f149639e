/*
 * Click handler that sends the reply through TopicItemActivity's static sendReply method.
 */
package com.dradaro.activities;

import android.view.View;

final class TopicItemActionListener implements View.OnClickListener {

    final TopicItemActivity activity;

    TopicItemActionListener( TopicItemActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        TopicItemActivity.sendReply(activity);
    }

}
