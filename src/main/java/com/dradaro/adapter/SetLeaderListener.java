package com.dradaro.adapter;

import android.view.View;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.net.HttpRequester;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Makes the member picked in this team's MemberAdapter the leader. It posts to the same endpoint,
 * with the same 8007 argument, as SetSelfLeaderListener.
 */
final class SetLeaderListener implements View.OnClickListener {
	final TeamManageAdapter adapter;
	private final TeamManageAdapter.TeamHolder holder;

	SetLeaderListener(TeamManageAdapter paramTeamManageAdapter,
			TeamManageAdapter.TeamHolder paramTeamHolder) {
		this.adapter = paramTeamManageAdapter;
		this.holder = paramTeamHolder;
	}

	public final void onClick(View paramView) {
		// With no member picked, only a short toast is shown (0 is Toast.LENGTH_SHORT) and nothing
		// is sent.
		if (CommonUtil.isEmpty(this.holder.memberAdapter.selectedGuid)) {
			Toast.makeText(this.adapter.context, this.adapter.context
					.getResources().getString(R.string.interact_select_member_promt),
					0).show();
		} else {
			HttpRequester localHttpRequester = new HttpRequester(this.adapter.context);
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(new BasicNameValuePair("teamId",this.adapter.myTeam.getIndex() + ""));
			localArrayList.add(new BasicNameValuePair("userGuid",this.holder.memberAdapter.selectedGuid));
			localHttpRequester.postForm("http://app.classroom.example:8090/classroomwb/ci/saveteamleader",localArrayList, 8007);
			// leaderGuid is updated as soon as the post is made, without waiting for a reply.
			this.adapter.leaderGuid = this.holder.memberAdapter.selectedGuid;
		}
	}
}
