/*
 * Click handler that opens the new topic screen, prefilled with the title typed so far.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class TopicMainAddListener implements View.OnClickListener {

    final TopicMainActivity activity;

    TopicMainAddListener( TopicMainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        final String newTitle = this.activity.newTitleEdit.getText().toString();
        final Intent intent = new Intent( this.activity, TopicItemNewActivity.class );
        intent.putExtra( "title", newTitle );
        // Request code 2006 marks this launch so its result can be told apart from others.
        this.activity.startActivityForResult( intent, 2006 );
    }

}
