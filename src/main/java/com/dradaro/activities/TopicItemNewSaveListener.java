/*
 * Click handler that submits the new topic and then hides the soft keyboard after a delay, using
 * the activity's owner activity.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.util.KeyboardUtil;

final class TopicItemNewSaveListener implements View.OnClickListener {

    final TopicItemNewActivity activity;

    TopicItemNewSaveListener( TopicItemNewActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        TopicItemNewActivity.submitTopic(activity);
        KeyboardUtil.hideKeyboardDelayed( this.activity.ownerActivity );
    }

}
