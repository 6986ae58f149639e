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

	JoinTeamListener(TeamManageAdapter paramTeamManageAdapter,
			ItemGroup paramItemGroup) {
		this.adapter = paramTeamManageAdapter;
		this.team = paramItemGroup;
	}

	public final void onClick(View paramView) {
		HttpRequester localHttpRequester = new HttpRequester(adapter.context);
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(new BasicNameValuePair("teamId", team.getIndex() + ""));
		localArrayList.add(new BasicNameValuePair("userGuid", AppState.userId));
		localArrayList.add(new BasicNameValuePair("isLeader", "0"));
		localHttpRequester.postForm(
				"http://app.classroom.example:8090/classroomwb/ci/saveteammember",
				localArrayList, 8006);
		AppState.pageSize = team.getIndex();
	}
}
