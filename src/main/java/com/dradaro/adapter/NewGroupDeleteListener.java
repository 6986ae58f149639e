/*
 * Delete-button handler for regular message rows. It stores the row position in
 * AppState.deletedMessagePosition, then posts the message id and user id through HttpRequester
 * with the adapter's requestCode. It sends the same request as the group-row handler.
 */
package com.dradaro.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;

final class NewGroupDeleteListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // Stored before sending, so the position is already set when the response is handled.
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

    NewGroupDeleteListener(MessageListAdapter messagelistadapter, int i, String s)
    {
        super();
        adapter = messagelistadapter;
        position = i;
        content = s;
    }
}
