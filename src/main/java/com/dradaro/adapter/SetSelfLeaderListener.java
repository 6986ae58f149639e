package com.dradaro.adapter;

import android.view.View;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;

final class SetSelfLeaderListener implements View.OnClickListener {
	final TeamManageAdapter adapter;

	SetSelfLeaderListener(TeamManageAdapter paramTeamManageAdapter) {
		this.adapter = paramTeamManageAdapter;
	}

	public final void onClick(View paramView) {
		HttpRequester localHttpRequester = new HttpRequester(this.adapter.context);
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(new BasicNameValuePair("teamId", this.adapter.myTeam.getIndex() + ""));
		localArrayList.add(new BasicNameValuePair("userGuid", AppState.userId));
		localHttpRequester.postForm(
				"http://app.classroom.example:8090/classroomwb/ci/saveteamleader",
				localArrayList, 8007);
		this.adapter.leaderGuid = AppState.userId;
	}
}
