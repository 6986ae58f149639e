/*
 * On click, posts a form that adds the current user (AppState.userId) to the given team as a
 * non-leader ("isLeader" "0"), with request code 8006. It then records the team's index in
 * AppState.teamId.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.config.AppState;
import com.dradaro.model.ItemGroup;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.net.HttpRequester;

final class JoinTeamListener implements View.OnClickListener {
	final TeamManageAdapter adapter;
	private final ItemGroup team;

	JoinTeamListener(TeamManageAdapter teamAdapter,
			ItemGroup group) {
		this.adapter = teamAdapter;
		this.team = group;
	}

	public final void onClick(View view) {
		HttpRequester requester = new HttpRequester(adapter.context);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("teamId", team.getIndex() + ""));
		params.add(new BasicNameValuePair("userGuid", AppState.userId));
		params.add(new BasicNameValuePair("isLeader", "0"));
		requester.postForm(
				"http://app.classroom.example:8090/classroomwb/ci/saveteammember",
				params, 8006);
		// This is set straight after the post is issued, without waiting for the server's answer.
		AppState.teamId = team.getIndex();
	}
}
