/*
 * Click handler for regular message rows. It looks up the row's ContactInfo, stores it as
 * AppState.currentMail, posts a status update for that message id and user id with request code
 * 1011, then opens MessageItemActivity.
 */
package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;

import com.dradaro.activities.MessageItemActivity;
import com.dradaro.activities.MessageMainActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.ContactInfo;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class MessageItemClickListener
        implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        ContactInfo info = (ContactInfo)adapter.getItem(position);
        // getItem returns null for the footer position, so a click there does nothing.
        if(info != null)
        {
            AppState.currentMail = info;
            MessageMainActivity activity = adapter.activity;
            // Converts the message id to text through a StringBuilder, e.g. 42 becomes "42".
            String string = (new StringBuilder()).append(info.getMessageId()).toString();
            HttpRequester r = new HttpRequester(activity);
            List params = new ArrayList();
            params.add(new BasicNameValuePair("msgId", string));
            params.add(new BasicNameValuePair("userId", AppState.userId));
            // The request is sent and the activity started without waiting for a response.
            r.postForm("http://app.campus.example:8090/portal/ds/updatemailstatus", params, 1011);
            adapter.activity.startActivity(new Intent(adapter.activity, MessageItemActivity.class));
        }
    }

    private final int position;
    final MessageListAdapter adapter;



    MessageItemClickListener(MessageListAdapter messagelistadapter, int i)
    {
        adapter = messagelistadapter;
        position = i;
    }
}
