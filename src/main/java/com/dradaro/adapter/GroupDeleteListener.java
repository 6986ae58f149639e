/*
 * Delete-button handler for group-message rows. It records the row position in
 * AppState.deletedMessagePosition, then posts the message id and user id to the delete endpoint
 * through HttpRequester, passing the adapter's requestCode (1009 unless changed).
 */
package com.dradaro.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;

final class GroupDeleteListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // The position is stored before the request is sent, so it is already set when any
        // response arrives.
        AppState.deletedMessagePosition = position;
        HttpRequester r = new HttpRequester(adapter.activity);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("msgId", content));
        params.add(new BasicNameValuePair("userid", AppState.userId));
        r.postForm("http://app.campus.example:8090/portal/ms/delmsg", params, adapter.requestCode);
    }

    private final int position;
    private final String content;
    final MessageListAdapter adapter;

    GroupDeleteListener(MessageListAdapter messagelistadapter, int i, String s)
    {
        super();
        adapter = messagelistadapter;
        position = i;
        content = s;
    }
}
