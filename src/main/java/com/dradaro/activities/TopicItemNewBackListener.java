/*
 * Click handler that closes the new topic screen without saving.
 */
package com.dradaro.activities;

import android.view.View;

final class TopicItemNewBackListener implements View.OnClickListener {

    final TopicItemNewActivity activity;

    TopicItemNewBackListener( TopicItemNewActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        this.activity.finish();
    }

}
