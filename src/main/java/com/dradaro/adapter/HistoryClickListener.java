/*
 * Footer click handler: it sets AppState.showMailHistory and asks the activity to reload messages;
 * on the next bind the adapter hides the footer link.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.config.AppState;

final class HistoryClickListener
        implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        AppState.showMailHistory = true;
        adapter.activity.loadMessages();
    }

    HistoryClickListener(MessageListAdapter messagelistadapter)
    {
        super();
        adapter = messagelistadapter;
    }

    final MessageListAdapter adapter;
}
