/*
 * Names the current user as leader of myTeam by posting a saveteamleader form with request code
 * 8007. It then stores AppState.userId in adapter.leaderGuid without waiting for a reply.
 */
package com.dradaro.adapter;

import android.view.View;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;

final class SetSelfLeaderListener implements View.OnClickListener {
	final TeamManageAdapter adapter;

	SetSelfLeaderListener(TeamManageAdapter teamAdapter) {
		this.adapter = teamAdapter;
	}

	public final void onClick(View view) {
		HttpRequester requester = new HttpRequester(this.adapter.context);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("teamId", this.adapter.myTeam.getIndex() + ""));
		params.add(new BasicNameValuePair("userGuid", AppState.userId));
		requester.postForm(
				"http://app.classroom.example:8090/classroomwb/ci/saveteamleader",
				params, 8007);
		this.adapter.leaderGuid = AppState.userId;
	}
}
