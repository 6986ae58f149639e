/*
 * Item click handler that highlights the tapped topic, stores it as the shared current topic and
 * opens its detail screen.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradaro.config.AppState;
import com.dradaro.model.MemberProfile;

final class TopicMainItemClickListener implements AdapterView.OnItemClickListener {

    final TopicMainActivity activity;

    TopicMainItemClickListener( TopicMainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        this.activity.topicAdapter.setSelectedIndex( position );
        // Redraws the list so the highlight moves to the new row.
        this.activity.topicAdapter.notifyDataSetChanged();
        // Set before the activity starts, so the global already holds this row when the detail
        // screen opens; the adapter item must be a MemberProfile.
        AppState.currentTopic = ( MemberProfile ) this.activity.topicAdapter.getItem( position );
        final Intent intent = new Intent( this.activity, TopicItemActivity.class );
        this.activity.startActivity( intent );
    }

}
