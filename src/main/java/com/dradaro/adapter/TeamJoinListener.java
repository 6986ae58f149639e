/*
 * Join-button handler for one InteractTeamAdapter row. It reads that row's team and leader flag,
 * posts the team id, user id and flag with request code 8006, and records the team id and flag in
 * AppState.
 */
package com.dradaro.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.config.AppState;
import com.dradaro.model.ItemGroup;
import com.dradaro.net.HttpRequester;

final class TeamJoinListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        ItemGroup g = (ItemGroup)adapter.items.get(position);
        boolean isLeader = adapter.checkedStates.get(position);
        HttpRequester r = new HttpRequester(adapter.context);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("teamId", (new StringBuilder(String.valueOf(g.getIndex()))).toString()));
        params.add(new BasicNameValuePair("userGuid", AppState.userId));
        // The flag is sent as 1 for a leader and 0 otherwise.
        params.add(new BasicNameValuePair("isLeader", (new StringBuilder(String.valueOf(isLeader ? 1 : 0))).toString()));
        r.postForm("http://app.campus.example:8090/portal/ci/saveteammember", params, 8006);
        // AppState is updated right after sending, before any response is known.
        AppState.teamId = g.getIndex();
        AppState.isTeamLeader = isLeader;
    }

    private final int position;
    final InteractTeamAdapter adapter;

    TeamJoinListener(InteractTeamAdapter adapter1, int i)
    {
        super();
        adapter = adapter1;
        position = i;
    }
}
